/* Stand-in for React Native (the host that loads these modules), working in a JVM: the members the app calls, and putArray, which tests
 * use. */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  void putBoolean(String key, boolean value);

  void putString(String key, String value);

  void putArray(String key, ReadableArray value);

  void putMap(String key, ReadableMap value);
}
