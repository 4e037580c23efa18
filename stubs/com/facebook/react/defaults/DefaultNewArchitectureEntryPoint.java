// Stand-in for react-android's DefaultNewArchitectureEntryPoint: the new architecture is off.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static final boolean fabricEnabled = false;
}
