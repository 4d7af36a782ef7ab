/* Stand-in for react-native-navigation: the application and activity that start the React context and pass activity events to it, as the host does. */
package com.reactnativenavigation.react;

import android.app.Activity;
import android.content.Intent;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

public class ReactGateway {
  private final ReactNativeHost mHost;

  public ReactGateway(ReactNativeHost host) {
    mHost = host;
  }

  private ReactInstanceManager manager() {
    return mHost.getReactInstanceManager();
  }

  /** The first activity starts the React context. */
  public void onActivityCreated(Activity activity) {
    if (!manager().hasStartedCreatingInitialContext()) manager().createReactContextInBackground();
  }

  public void onActivityResumed(Activity activity) {
    manager().onHostResume(activity);
  }

  public void onActivityPaused(Activity activity) {
    manager().onHostPause(activity);
  }

  public void onActivityDestroyed(Activity activity) {
    manager().onHostDestroy(activity);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    manager().onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    manager().onNewIntent(activity, intent);
  }
}
