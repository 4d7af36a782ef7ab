/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.bridge;

public class WritableNativeArray extends ReadableNativeArray implements WritableArray {
  @Override
  public void pushNull() {
    mValues.add(null);
  }

  @Override
  public void pushBoolean(boolean value) {
    mValues.add(value);
  }

  @Override
  public void pushDouble(double value) {
    mValues.add(value);
  }

  @Override
  public void pushInt(int value) {
    mValues.add(value);
  }

  @Override
  public void pushString(String value) {
    mValues.add(value);
  }

  @Override
  public void pushArray(ReadableArray array) {
    mValues.add(array);
  }

  @Override
  public void pushMap(ReadableMap map) {
    mValues.add(map);
  }
}
