/* Stand-in for React Native (the host that loads these modules), working in a JVM: the array the stand-in's Arguments makes; the app
 * calls none of it, tests build arrays with it as JS would. */
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
  @Override
  public void pushInt(int value) {
    mValues.add(value);
  }

  @Override
  public void pushMap(ReadableMap map) {
    mValues.add(map);
  }
}
