/*
 * Stand-in for the SMS library the app uses (npm only, no Maven artifact). The library and the
 * system screens it opens are not rebuilt: the package takes the activity and permission results
 * the app hands it and keeps the latest of each.
 */
package com.reactnativesms

import android.content.Intent
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class SmsPackage : ReactPackage {
    class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
    class PermissionsResult(val requestCode: Int, val permissions: List<String>, val grantResults: List<Int>)

    var lastActivityResult: ActivityResult? = null
        private set
    var lastPermissionsResult: PermissionsResult? = null
        private set

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lastActivityResult = ActivityResult(requestCode, resultCode, data)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        lastPermissionsResult = PermissionsResult(requestCode, permissions.toList(), grantResults.toList())
    }
}
