/*
 * Turns a native bundle into a JS device event: Arguments.fromBundle converts the bundle, and
 * RCTDeviceEventEmitter emits it under the given name.
 */
package com.alrolio.reactnativenotifications.core

import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule

class JsIOHelper {
    /**
     * Nothing is sent while there is no React context.
     */
    fun sendEventToJS(eventName: String, data: Bundle, reactContext: ReactContext?) {
        reactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            ?.emit(eventName, Arguments.fromBundle(data))
    }
}
