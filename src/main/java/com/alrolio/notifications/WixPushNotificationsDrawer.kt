package com.alrolio.notifications

import android.content.Context
import com.alrolio.reactnativenotifications.core.notificationdrawer.IPushNotificationsDrawer

/**
 * The drawer of the app's notifications: showing and clearing them is WixNotificationManager's work.
 */
class WixPushNotificationsDrawer(context: Context) : IPushNotificationsDrawer
