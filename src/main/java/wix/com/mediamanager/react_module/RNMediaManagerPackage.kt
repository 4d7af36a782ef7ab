/*
 * Registers the media manager's native pieces with React Native. The host calls both factory
 * methods with the same application context and gets two native modules and two view managers.
 */
package wix.com.mediamanager.react_module

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

import wix.com.mediamanager.newupload.RNMediaManagerV2Module
import wix.com.mediamanager.newupload.RNViewfinderViewManager
import wix.com.mediamanager.react_module.viewmanagers.ReactUploadItemVM

public class RNMediaManagerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    return listOf(RNMediaManagerModule(reactContext),RNMediaManagerV2Module(reactContext))
  }

  /**
   * Has no override modifier, so it is not part of the ReactPackage contract, and it always
   * returns an empty list.
   */
  fun createJSModules(): List<Class<out JavaScriptModule?>> {
      return listOf<Class<out JavaScriptModule?>>()
  }
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
      return listOf(ReactUploadItemVM(reactContext), RNViewfinderViewManager())
  }
}
