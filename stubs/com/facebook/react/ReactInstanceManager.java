// Stand-in for react-android's ReactInstanceManager. The context goes live on the main looper, and
// the JavaScript side is the log (ReactNativeJS).
package com.facebook.react;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.facebook.react.bridge.ReactContext;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {
  private volatile ReactContext currentReactContext;
  private final List<ReactInstanceEventListener> listeners = new CopyOnWriteArrayList<>();

  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.add(listener);
  }

  public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
    listeners.remove(listener);
  }

  void runApplication(String appKey) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (currentReactContext == null) {
        // A bare context with no JavaScript loaded; react-android builds its context from the
        // bundle off the main thread.
        currentReactContext = new ReactContext();
        for (ReactInstanceEventListener listener : listeners) {
          listener.onReactContextInitialized(currentReactContext);
        }
      }
      Log.i(ReactContext.JS_LOG_TAG, "Running \"" + appKey + "\"");
    });
  }
}
