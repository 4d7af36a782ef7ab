/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react;

import android.app.Application;
import java.util.List;

/** Holds the app's packages and the instance manager built from them. */
public abstract class ReactNativeHost {
  private final Application mApplication;
  private ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  public final Application getApplication() {
    return mApplication;
  }

  public abstract boolean getUseDeveloperSupport();

  protected abstract List<ReactPackage> getPackages();
}
