// Stand-in for react-android's ReactNativeHost.
package com.facebook.react;

import android.app.Application;

public class ReactNativeHost {
  private ReactInstanceManager reactInstanceManager;

  /**
   * Ignores the application, which react-android's host keeps.
   */
  public ReactNativeHost(Application application) {}

  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) {
      reactInstanceManager = new ReactInstanceManager();
    }
    return reactInstanceManager;
  }
}
