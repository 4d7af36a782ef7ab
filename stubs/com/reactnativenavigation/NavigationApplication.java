/* Stand-in for react-native-navigation: the application and activity that start the React context and pass activity events to it, as the host does. */
package com.reactnativenavigation;

import android.app.Application;
import com.facebook.react.ReactApplication;
import com.reactnativenavigation.react.ReactGateway;

public abstract class NavigationApplication extends Application implements ReactApplication {
  private ReactGateway mReactGateway;

  @Override
  public void onCreate() {
    super.onCreate();
    mReactGateway = createReactGateway();
  }

  public ReactGateway getReactGateway() {
    return mReactGateway;
  }

  protected ReactGateway createReactGateway() {
    return new ReactGateway(getReactNativeHost());
  }

  /** Permission results that the activity passes on; nothing to do by default. */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
