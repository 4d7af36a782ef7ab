/* Stand-in for React Native (the host that loads these modules), working in a JVM: the reads the app calls, and getInt, toArrayList
 * and printing, which the stand-in uses. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class ReadableNativeArray implements ReadableArray {
  protected final List<Object> mValues = new ArrayList<>();

  @Override
  public int size() {
    return mValues.size();
  }

  @Override
  public int getInt(int index) {
    return ((Number) mValues.get(index)).intValue();
  }

  @Override
  public String getString(int index) {
    return (String) mValues.get(index);
  }

  @Override
  public ReadableMap getMap(int index) {
    return (ReadableMap) mValues.get(index);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> result = new ArrayList<>();
    for (Object value : mValues) result.add(Arguments.toPlainValue(value));
    return result;
  }

  @Override
  public String toString() {
    return mValues.toString();
  }
}
