/*
 * Registers a React Native module named RNMediaManagerV2 that exposes no methods of its own.
 */
package wix.com.mediamanager.newupload

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNMediaManagerV2Module(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "RNMediaManagerV2"
}
