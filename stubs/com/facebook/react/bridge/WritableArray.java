/* Stand-in for React Native (the host that loads these modules), working in a JVM: the app calls none of these; tests build arrays
 * with them as JS would. */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  void pushInt(int value);

  void pushMap(ReadableMap map);
}
