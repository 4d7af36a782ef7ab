/*
 * Gives React Native JavaScript access to startup timestamps, a mail-app chooser, notification
 * settings, a launch-intent extra and the app's display name. Native startup code records the
 * three times through the companion's save methods. The getters later resolve them as epoch
 * milliseconds, or 0 if the matching save never ran. Notification calls are forwarded to the
 * shared WixNotificationManager instance.
 */
package com.alrolio.nativecomponents.utilities

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.alrolio.branded.dev.R
import com.alrolio.notifications.WixNotificationManager

class Utilities(context: ReactApplicationContext?) : ReactContextBaseJavaModule(context!!) {

    /**
     * The times live in the companion so native code can record them before any module instance
     * exists, and every instance reads the same values.
     */
    companion object {
        private var appStartTime = 0L
        private var activityStartTime = 0L
        private var appOnCreateCompletionTime = 0L

        fun saveAppStartTime() {
            appStartTime = System.currentTimeMillis()
        }

        fun saveActivityStartTime() {
            activityStartTime = System.currentTimeMillis()
        }

        fun saveAppOnCreateCompletionTime() {
            appOnCreateCompletionTime = System.currentTimeMillis()
        }
    }

    override fun getName(): String {
        return "Utilities"
    }

    /**
     * Converted to Double, the bridge's number type. A null promise makes the call a no-op.
     */
    @ReactMethod
    fun getAppStartTime(promise: Promise?) = promise?.resolve(appStartTime.toDouble())

    @ReactMethod
    fun getActivityStartTime(promise: Promise?) = promise?.resolve(activityStartTime.toDouble())

    @ReactMethod
    fun getAppOnCreateCompletionTime(promise: Promise?) = promise?.resolve(appOnCreateCompletionTime.toDouble())

    @ReactMethod
    fun launchAndroidMailApp(title: String?): Intent {
        // ACTION_MAIN with CATEGORY_APP_EMAIL matches mail apps' main screens. The chooser, titled
        // with title, lets the user pick one.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        currentActivity?.startActivity(Intent.createChooser(intent, title))
        return intent
    }

    @ReactMethod
    fun setNotificationChannels(channels: ReadableArray) {
        WixNotificationManager.getInstance().setNotificationChannels(channels)
    }

    @ReactMethod
    fun setUserIdOnRegister(userId: String?) {
        WixNotificationManager.getInstance().setUserIdOnRegister(userId)
    }

    @ReactMethod
    fun getDetailedPushPermissionState(promise: Promise) {
        promise.resolve(WixNotificationManager.getInstance().detailedPushPermissionState)
    }
    
    @ReactMethod
    fun getLaunchIntentStringExtra(key: String, promise: Promise) {
        // Rejects when no activity is attached, because the launch intent is read from that
        // activity.
        if (currentActivity == null) {
            promise.reject("No Activity")
            return
        }
        promise.resolve(currentActivity!!.intent.getStringExtra(key))
    }

    @ReactMethod
    fun appDisplayName(promise: Promise?) {
        promise?.resolve(reactApplicationContext.applicationContext?.getString(R.string.app_name));
    }
}
