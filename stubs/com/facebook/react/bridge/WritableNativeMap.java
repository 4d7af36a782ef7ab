/* Stand-in for React Native (the host that loads these modules), working in a JVM: the members the app calls, and putArray, which tests
 * use. */
package com.facebook.react.bridge;

public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
  @Override
  public void putBoolean(String key, boolean value) {
    mValues.put(key, value);
  }

  @Override
  public void putString(String key, String value) {
    mValues.put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    mValues.put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    mValues.put(key, value);
  }
}
