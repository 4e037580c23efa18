// Stand-in for react-android's WritableNativeMap, which lives in native memory: held as JSON here.
package com.facebook.react.bridge;

import org.json.JSONObject;

public class WritableNativeMap extends JSONObject {}
