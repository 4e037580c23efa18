// Stand-in for react-android's ReactApplication.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
