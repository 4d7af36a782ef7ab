/* Stand-in for React Native (the host that loads these modules), working in a JVM: the reads the app calls, and getInt and toArrayList,
 * which the stand-in uses. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  int size();

  int getInt(int index);

  String getString(int index);

  ReadableMap getMap(int index);

  ArrayList<Object> toArrayList();
}
