/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.bridge;

/** A JS-side module; calls on it are recorded by the React context (see ReactContext.getJsCalls). */
public interface JavaScriptModule {}
