/* Stand-in for React Native (the host that loads these modules), working in a JVM: the reads the app calls, and the values,
 * entry iterator, missing-key exception, equality and printing that the stand-in uses. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A map that holds its values the way JS sees them: numbers, booleans, strings, nested maps and arrays. */
public class ReadableNativeMap implements ReadableMap {
  protected final Map<String, Object> mValues = new LinkedHashMap<>();

  @Override
  public boolean hasKey(String name) {
    return mValues.containsKey(name);
  }

  private Object require(String name) {
    if (!mValues.containsKey(name)) throw new NoSuchKeyException(name);
    return mValues.get(name);
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) require(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) require(name)).intValue();
  }

  @Override
  public String getString(String name) {
    return (String) mValues.get(name);
  }

  @Override
  public ReadableArray getArray(String name) {
    return (ReadableArray) mValues.get(name);
  }

  @Override
  public ReadableMap getMap(String name) {
    return (ReadableMap) mValues.get(name);
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> result = new HashMap<>();
    for (Map.Entry<String, Object> entry : mValues.entrySet()) {
      result.put(entry.getKey(), Arguments.toPlainValue(entry.getValue()));
    }
    return result;
  }

  @Override
  public Iterator<Map.Entry<String, Object>> getEntryIterator() {
    return mValues.entrySet().iterator();
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof ReadableNativeMap && mValues.equals(((ReadableNativeMap) other).mValues);
  }

  @Override
  public int hashCode() {
    return mValues.hashCode();
  }

  @Override
  public String toString() {
    return mValues.toString();
  }

  /** Thrown when a typed getter asks for a key the map does not hold. */
  public static class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String name) {
      super("No such key: " + name);
    }
  }
}
