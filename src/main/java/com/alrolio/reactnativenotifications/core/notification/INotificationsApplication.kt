package com.alrolio.reactnativenotifications.core.notification

import android.content.Context
import android.os.Bundle
import com.alrolio.reactnativenotifications.core.AppLaunchHelper
import com.alrolio.reactnativenotifications.core.AppLifecycleFacade

/**
 * Implemented by the application to build the notification for each received push.
 */
interface INotificationsApplication {
    fun getPushNotification(context: Context, bundle: Bundle, defaultFacade: AppLifecycleFacade,
                            defaultAppLaunchHelper: AppLaunchHelper): IPushNotification
}
