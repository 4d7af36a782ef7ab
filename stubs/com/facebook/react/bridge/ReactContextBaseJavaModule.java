/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule() {
    this(null);
  }

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    if (mReactApplicationContext == null) {
      throw new IllegalStateException("Module " + getName() + " was created without a React context");
    }
    return mReactApplicationContext;
  }

  protected final Activity getCurrentActivity() {
    return mReactApplicationContext == null ? null : mReactApplicationContext.getCurrentActivity();
  }
}
