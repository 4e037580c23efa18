// Stand-in for react-android's DefaultNewArchitectureEntryPoint: its core is native code that
// cannot load on the JVM, so the new architecture is never on here.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static final boolean fabricEnabled = false;

  private DefaultNewArchitectureEntryPoint() {}
}
