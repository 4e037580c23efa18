// Stand-in for react-android's ReactContext. JavaScript module calls are converted as the bridge
// does and logged under tag ReactNativeJS.
package com.facebook.react.bridge;

import android.util.Log;
import java.lang.reflect.Proxy;

/**
 * Extends no ContextWrapper and takes no Context, unlike react-android's ReactContext.
 */
public class ReactContext {
  public static final String JS_LOG_TAG = "ReactNativeJS";

  public <T> T getJSModule(Class<T> jsInterface) {
    Object module = Proxy.newProxyInstance(
        jsInterface.getClassLoader(),
        new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          Log.i(JS_LOG_TAG, jsInterface.getSimpleName() + "." + method.getName()
              + Arguments.fromJavaArgs(args));
          return null;
        });
    return jsInterface.cast(module);
  }
}
