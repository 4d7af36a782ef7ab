/* Stand-in for react-native-orientation-locker (npm only): follows which activity is in front, so orientation events go to it. */
package org.wonday.orientation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class OrientationActivityLifecycle implements Application.ActivityLifecycleCallbacks {
  private static OrientationActivityLifecycle sInstance;
  private Activity mResumedActivity;

  public static synchronized OrientationActivityLifecycle getInstance() {
    if (sInstance == null) sInstance = new OrientationActivityLifecycle();
    return sInstance;
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mResumedActivity = activity;
  }

  @Override
  public void onActivityPaused(Activity activity) {
    if (mResumedActivity == activity) mResumedActivity = null;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
