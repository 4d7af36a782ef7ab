/*
 * Handles notification broadcasts in two ways. System changes to the app's or a channel's blocked
 * state are passed on as permission events, and every other action is treated as a dismissal
 * request. For a dismissal, the action string is reduced to one of the three event constants
 * below. The notification and group keys from the extras then choose which cancel call on the
 * shared WixNotificationManager runs.
 */
package com.alrolio.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alrolio.notifications.creators.NotificationPendingIntentCreator
import com.alrolio.notifications.utils.logNotification

class NotificationBroadcastReceiver : BroadcastReceiver() {

    companion object {
        //custom actions
        const val NOTIFICATION_CANCELED_EVENT = "notification_cancelled"
        const val NOTIFICATION_GROUP_CANCELED_EVENT = "notification_group_cancelled"
        const val NOTIFICATION_SUBGROUP_CANCELED_EVENT = "notification_subgroup_cancelled"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val instance = WixNotificationManager.instance
        when (intent.action) {
            "android.app.action.APP_BLOCK_STATE_CHANGED" -> {
                // A missing extra reads as not blocked, and the whole app is reported under the
                // channel name "main".
                val blocked = intent.getBooleanExtra("android.app.extra.BLOCKED_STATE", false)
                logNotification("NotificationBroadcast: app block state changed to $blocked")

                instance.sendBiPermissionStateChanged("main",blocked)
                return
            }
            "android.app.action.NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED" -> {
                // The channel id extra is required, because the not-null assertion throws when it
                // is absent.
                val channelId = intent.getStringExtra("android.app.extra.NOTIFICATION_CHANNEL_ID")!!
                val blocked = intent.getBooleanExtra("android.app.extra.BLOCKED_STATE", false)
                logNotification("NotificationBroadcast: channel $channelId block state changed to $blocked")

                instance.sendBiPermissionStateChanged(channelId, blocked)
                return
            }
        }

        // Any other action is treated as a cancel request
        val notificationKey = intent.getStringExtra("notification_key")
        val groupKey = intent.getStringExtra("notification_group_key")

        logNotification("NotificationBroadcast: notification cancel request event for action: ${intent.action}")

        // Without a notification key or an action nothing is cancelled, and only the log line
        // above is written.
        if ((notificationKey != null) && (intent.action != null)) {
            when (NotificationPendingIntentCreator.extractDeleteActionType(intent.action!!)) {
                NOTIFICATION_CANCELED_EVENT -> {
                    logNotification("NotificationBroadcast: single notification canceled $notificationKey")
                    // A single cancel needs both keys, so with no group key this branch only logs.
                    groupKey?.let { instance.cancelNotification(notificationKey, groupKey) }
                }
                NOTIFICATION_GROUP_CANCELED_EVENT -> {
                    logNotification("NotificationBroadcast: group notification canceled $notificationKey")
                    // A group cancel needs only the notification key, and the group key is ignored
                    // here.
                    instance.cancelGroupNotification(notificationKey)
                }
                NOTIFICATION_SUBGROUP_CANCELED_EVENT -> {
                    logNotification("NotificationBroadcast: subgroup notification canceled $notificationKey")
                    groupKey?.let { instance.cancelSubGroupNotification(notificationKey, groupKey) }
                }
                else -> {
                    logNotification("Unknown Action: ${intent.action}")
                }
            }
        }
    }
}
