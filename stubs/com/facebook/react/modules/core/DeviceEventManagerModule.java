// Stand-in for react-android's DeviceEventManagerModule: its core is native code that cannot load
// on the JVM. ReactContext.getJSModule implements the interface.
package com.facebook.react.modules.core;

public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
