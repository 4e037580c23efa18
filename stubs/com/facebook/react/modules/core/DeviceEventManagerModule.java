// Stand-in for react-android's DeviceEventManagerModule; ReactContext.getJSModule implements it.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
  /**
   * Extends no JavaScriptModule, unlike react-android's.
   */
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
