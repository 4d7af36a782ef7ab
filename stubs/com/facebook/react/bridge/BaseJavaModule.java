/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
  /** Constants handed to JS once, when the module is first read; null for none. */
  public Map<String, Object> getConstants() {
    return null;
  }
}
