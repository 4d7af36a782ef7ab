/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, and addView and the
 * exception, which the stand-in's UI manager uses. */
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.view.View;

/** The native views by their React tag. */
public class NativeViewHierarchyManager {
  private final SparseArray<View> mTagsToViews = new SparseArray<>();

  public synchronized void addView(int tag, View view) {
    mTagsToViews.put(tag, view);
  }

  public synchronized View resolveView(int tag) {
    View view = mTagsToViews.get(tag);
    if (view == null) throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
    return view;
  }

  public static class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
      super(message);
    }
  }
}
