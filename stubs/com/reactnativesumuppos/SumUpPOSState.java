/* Stand-in for react-native-sumup-pos (npm only): the SumUp card-reader SDK is a device and is not rebuilt; this keeps the application it was started with. */
package com.reactnativesumuppos;

import android.app.Application;

public class SumUpPOSState {
  private static Application sApplication;

  public static void initSumUp(Application application) {
    sApplication = application;
  }
}
