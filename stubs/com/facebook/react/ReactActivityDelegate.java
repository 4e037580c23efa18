// Stand-in for react-android's ReactActivityDelegate.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public void onCreate(Bundle savedInstanceState) {
    if (mainComponentName != null) {
      // Runs the app but builds no root view, unlike react-android's delegate.
      activity.getReactNativeHost().getReactInstanceManager().runApplication(mainComponentName);
    }
  }
}
