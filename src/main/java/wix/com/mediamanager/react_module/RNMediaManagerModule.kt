/*
 * Exposes a React Native native module named RNMediaManager that holds a mutable media options
 * value, starting from the default options, alongside the required module name.
 */
package wix.com.mediamanager.react_module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import wix.com.mediamanager.commons.models.MediaOptions

@ReactModule(name = RNMediaManagerModule.NAME)
class RNMediaManagerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  var mediaOptions = MediaOptions.DEFAULT_OPTIONS

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "RNMediaManager"
  }
}
