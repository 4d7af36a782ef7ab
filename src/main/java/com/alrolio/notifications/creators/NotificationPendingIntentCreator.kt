package com.alrolio.notifications.creators

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.alrolio.MainActivity
import com.alrolio.notifications.NotificationBroadcastReceiver
import com.alrolio.reactnativenotifications.core.NotificationOpenService

object NotificationPendingIntentCreator {
    private const val ACTION_SEPARATOR = "#"
    private const val FLAGS = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Hands the notification's data, as the "pushNotification" extra, to MainActivity; below
     * Android 12 to NotificationOpenService, which opens the push.
     */
    fun createContentIntent(context: Context, key: String, data: Bundle): PendingIntent {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            val intent = Intent(context, NotificationOpenService::class.java).putExtra("pushNotification", data)
            return PendingIntent.getService(context, key.hashCode(), intent, FLAGS)
        }
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("pushNotification", data)
        return PendingIntent.getActivity(context, key.hashCode(), intent, FLAGS)
    }

    /**
     * Tells NotificationBroadcastReceiver that the notification was dismissed. The key is part of
     * the action so that each notification keeps its own intent.
     */
    fun createDeleteIntent(context: Context, event: String, key: String, groupKey: String): PendingIntent {
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            .setAction("$event$ACTION_SEPARATOR$key")
            .putExtra("notification_key", key)
            .putExtra("notification_group_key", groupKey)
        return PendingIntent.getBroadcast(context, 0, intent, FLAGS)
    }

    fun extractDeleteActionType(action: String): String = action.substringBefore(ACTION_SEPARATOR)
}
