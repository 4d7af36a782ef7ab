/*
 * Lets the application object supply the push notifications drawer, given a context and a default
 * launch helper.
 */
package com.alrolio.reactnativenotifications.core.notificationdrawer

import android.content.Context
import com.alrolio.reactnativenotifications.core.AppLaunchHelper

interface INotificationsDrawerApplication {
    fun getPushNotificationsDrawer(context: Context, defaultAppLaunchHelper: AppLaunchHelper): IPushNotificationsDrawer
}
