/*
 * Stand-in for the app-info library the app uses (npm only, no Maven artifact): its JS module
 * answers whether any of the app's activities exist, as the app's checker tells it.
 */
package com.reactnativeappinfo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.uimanager.ViewManager

class AppInfoPackage : ReactPackage {
    var activitiesExistChecker: () -> Boolean = { false }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(AppInfoModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()

    inner class AppInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
        override fun getName() = "AppInfo"

        @ReactMethod
        fun activitiesExist(promise: Promise) {
            promise.resolve(activitiesExistChecker())
        }
    }
}
