package com.alrolio.reactnativenotifications.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.alrolio.reactnativenotifications.core.notification.INotificationsApplication
import com.facebook.react.ReactApplication

/**
 * Below Android 12 a tapped notification's content intent comes here with the notification's data
 * as the "pushNotification" extra: the application builds the push, as for a received one, and it
 * is opened.
 */
class NotificationOpenService : Service() {
    override fun onCreate() {
        super.onCreate()
        AppLifecycleFacadeHolder.init(application as ReactApplication)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getBundleExtra("pushNotification")?.let { bundle ->
            (application as INotificationsApplication)
                .getPushNotification(this, bundle, AppLifecycleFacadeHolder.get(), AppLaunchHelper())
                .onOpened()
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
