/*
 * Registers StripePosModule with React Native and keeps a reference to it, so the host activity's
 * permission results can be forwarded to it. No view managers are provided.
 */
package com.dorterel

import android.content.pm.PackageManager.PERMISSION_GRANTED
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class StripePosPackage : ReactPackage {
  
  private var stripeModule: StripePosModule? = null;


    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
      stripeModule = StripePosModule(reactContext)
        return listOf(stripeModule!!)
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }

  /**
   * The host activity must call this. Until createNativeModules has run the module is null, and
   * both calls do nothing.
   */
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
    if (requestCode == StripePosModule.REQUEST_CODE_POS_STRIPE) {
      // PERMISSION_GRANTED is 0 and a denial is -1, so a sum of 0 means all were granted. For
      // example, [0,0,0] starts init, while [0,-1,0] reports denial.
      if (grantResults.isNotEmpty() && grantResults.sum() == PERMISSION_GRANTED) stripeModule?.initSdk()
      else stripeModule?.onPermissionDenied()
    }
  }
}
