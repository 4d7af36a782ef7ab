/*
 * Exposes two constants to JavaScript, a meta site id and a Google client id, and lets JavaScript
 * store a meta site id override. The id is resolved on each getConstants call from launch
 * arguments, then stored preferences, then a string resource. A value stored through
 * overrideMetaSiteId is therefore seen on later reads unless launch arguments carry one.
 */
package com.alrolio.nativecomponents.branded

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.alrolio.persistency.preferences.WixSharedPreferences
import com.alrolio.utilities.getStringByName

class BrandedAppsModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName()= "BrandedApps"
    private val preferences = WixSharedPreferences(reactContext)

    override fun getConstants(): MutableMap<String, Any> = mutableMapOf(
        "msid" to msid,
        "googleClientId" to googleClientId
    )

    /**
     * The first non-null source wins, and the resource lookup passes an empty default.
     */
    private val msid: String
        get() {
            var result = msidFromLaunchArgs
            if (result == null) {
                result = msidFromPreferences
            }
            if (result == null) {
                result = reactContext.getStringByName("metaSiteId", "")
            }
            return result!!
        }

    private val msidFromLaunchArgs: String?
        get() = reactContext.currentActivity?.intent?.getBundleExtra("launchArgs")?.getString("metaSiteOverride")

    private val googleClientId: String
        get() = reactContext.getStringByName("brandedGoogleClientId", "")!!

    private val msidFromPreferences: String?
        get() = preferences.getString("metaSiteOverride")

    @ReactMethod
    fun overrideMetaSiteId(metaSiteId: String, promise: Promise) {
        // This is the same key msidFromPreferences reads, and the promise resolves with an empty
        // string once the value is stored.
        preferences.putString("metaSiteOverride", metaSiteId);
        promise.resolve("")
    }
}
