/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, and createArray
 * and makeNativeArray, which tests use to build arrays as JS would. */
package com.facebook.react.bridge;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

public class Arguments {
  public static WritableMap createMap() {
    return new WritableNativeMap();
  }

  public static WritableArray createArray() {
    return new WritableNativeArray();
  }

  /** Copies a Java map into a JS map; numbers become doubles, as JS holds them. */
  public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
    WritableNativeMap map = new WritableNativeMap();
    if (objects == null) return map;
    for (Map.Entry<String, Object> entry : objects.entrySet()) {
      map.mValues.put(entry.getKey(), toJsValue(entry.getValue()));
    }
    return map;
  }

  public static WritableNativeArray makeNativeArray(List<?> objects) {
    WritableNativeArray array = new WritableNativeArray();
    if (objects == null) return array;
    for (Object value : objects) array.mValues.add(toJsValue(value));
    return array;
  }

  public static WritableMap fromBundle(Bundle bundle) {
    WritableNativeMap map = new WritableNativeMap();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      map.mValues.put(key, value instanceof Bundle ? fromBundle((Bundle) value) : toJsValue(value));
    }
    return map;
  }

  @SuppressWarnings("unchecked")
  private static Object toJsValue(Object value) {
    if (value == null || value instanceof String || value instanceof Boolean) return value;
    if (value instanceof Number) return ((Number) value).doubleValue();
    if (value instanceof ReadableMap || value instanceof ReadableArray) return value;
    if (value instanceof Map) return makeNativeMap((Map<String, Object>) value);
    if (value instanceof List) return makeNativeArray((List<?>) value);
    if (value instanceof Object[]) return makeNativeArray(java.util.Arrays.asList((Object[]) value));
    return value.toString();
  }

  static Object toPlainValue(Object value) {
    if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
    if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
    return value;
  }
}
