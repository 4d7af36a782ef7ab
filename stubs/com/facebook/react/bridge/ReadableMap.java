/* Stand-in for React Native (the host that loads these modules), working in a JVM: the reads the app calls, and getEntryIterator,
 * which the stand-in's view managers use. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean getBoolean(String name);

  int getInt(String name);

  String getString(String name);

  ReadableArray getArray(String name);

  ReadableMap getMap(String name);

  HashMap<String, Object> toHashMap();

  /** The entries as held, nested maps and arrays included. */
  Iterator<Map.Entry<String, Object>> getEntryIterator();
}
