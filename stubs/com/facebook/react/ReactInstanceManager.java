// Stand-in for react-android's ReactInstanceManager: its core is native code that cannot load on
// the JVM. The context goes live on the main looper, and the JavaScript side is the log (ReactNativeJS).
package com.facebook.react;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.facebook.react.bridge.ReactContext;

public class ReactInstanceManager {
  private volatile ReactContext currentReactContext;

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  void runApplication(String appKey) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (currentReactContext == null) {
        currentReactContext = new ReactContext();
      }
      Log.i(ReactContext.JS_LOG_TAG, "Running \"" + appKey + "\"");
    });
  }
}
