package com.alrolio.reactnativenotifications.fcm

import android.os.Bundle
import com.facebook.react.ReactApplication
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alrolio.reactnativenotifications.core.AppLaunchHelper
import com.alrolio.reactnativenotifications.core.AppLifecycleFacadeHolder
import com.alrolio.reactnativenotifications.core.notification.INotificationsApplication

/**
 * Receives the push messages and the FCM token and hands them to the application.
 */
class FcmMessagingService : FirebaseMessagingService() {
    override fun onCreate() {
        super.onCreate()
        AppLifecycleFacadeHolder.init(application as ReactApplication)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // The data keys become the bundle's strings; the send time is kept as the payload's
        // "google.sent_time".
        val bundle = Bundle().apply {
            message.data.forEach { (key, value) -> putString(key, value) }
            if (message.sentTime != 0L) putLong("google.sent_time", message.sentTime)
        }
        (application as INotificationsApplication)
            .getPushNotification(this, bundle, AppLifecycleFacadeHolder.get(), AppLaunchHelper())
            .onReceived()
    }

    override fun onNewToken(token: String) {
        (application as IFcmTokenListenerApplication).onNewFCMToken(token)
    }
}
