// Stand-in for react-android's Arguments. Like the bridge, it passes on null, booleans, numbers,
// strings and its maps, and rejects the rest.
package com.facebook.react.bridge;

import android.os.Bundle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Arguments {

  public static WritableNativeMap fromBundle(Bundle bundle) throws JSONException {
    WritableNativeMap map = new WritableNativeMap();
    for (String key : bundle.keySet()) {
      // A nested Bundle wraps to null and its key is dropped, unlike react-android, which converts
      // it to a map.
      map.put(key, JSONObject.wrap(bundle.get(key)));
    }
    return map;
  }

  static JSONArray fromJavaArgs(Object[] args) {
    JSONArray array = new JSONArray();
    for (Object argument : args) {
      if (argument == null) {
        array.put(JSONObject.NULL);
      } else if (argument instanceof Boolean || argument instanceof Integer
          || argument instanceof Double || argument instanceof Float
          || argument instanceof String || argument instanceof WritableNativeMap) {
        array.put(argument);
      } else {
        throw new RuntimeException("Cannot convert argument of type " + argument.getClass());
      }
    }
    return array;
  }
}
