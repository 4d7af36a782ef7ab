package com.alrolio.reactnativenotifications

import com.alrolio.reactnativenotifications.core.InitialNotificationHolder
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * The notifications JS module: JS asks it for the notification that opened the app.
 */
class NotificationsModule : ReactContextBaseJavaModule() {
    override fun getName(): String = "RNNotifications"

    /**
     * Resolves to the opening notification's data, or null when the app was not opened from one.
     */
    @ReactMethod
    fun getInitialNotification(promise: Promise) {
        promise.resolve(InitialNotificationHolder.getInstance().get()?.let { Arguments.fromBundle(it.asBundle()) })
    }
}
