// Stand-in for react-android's ReactApplication: its core is native code that cannot load on the JVM.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
