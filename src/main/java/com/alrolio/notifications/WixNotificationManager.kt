/*
 * Keeps shown push payloads in storage and redraws their whole group each time one arrives.
 * notifyWithNewNotification saves the payload, reads the group back and posts two system
 * notifications: the item holding the new push, and the group summary. Opening or cancelling
 * removes the matching rows, so later redraws leave them out. initialize must run before any other
 * call, because the context and storage are lateinit. The channel manager, the system manager and
 * the preferences are looked up from the context on every use.
 */
package com.alrolio.notifications

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.JsonObject
import com.alrolio.notifications.NotificationBroadcastReceiver.Companion.NOTIFICATION_CANCELED_EVENT
import com.alrolio.notifications.NotificationBroadcastReceiver.Companion.NOTIFICATION_GROUP_CANCELED_EVENT
import com.alrolio.notifications.NotificationBroadcastReceiver.Companion.NOTIFICATION_SUBGROUP_CANCELED_EVENT
import com.alrolio.notifications.channels.NotificationChannelsManager
import com.alrolio.notifications.creators.NotificationPendingIntentCreator
import com.alrolio.notifications.models.BaseNotification
import com.alrolio.notifications.models.NotificationsBundleHolder
import com.alrolio.notifications.models.NotificationsGroup
import com.alrolio.notifications.models.NotificationsSubGroup
import com.alrolio.notifications.storage.actions.NotificationStorageActions
import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.notifications.storage.models.getMissingMandatoryFields
import com.alrolio.notifications.utils.ErrorReporter
import com.alrolio.notifications.utils.downloadIconBitmap
import com.alrolio.notifications.utils.html
import com.alrolio.notifications.utils.sendBiRequest
import com.alrolio.persistency.preferences.WixSharedPreferences
import com.alrolio.utilities.WixGson
import com.alrolio.utilities.getStringByName
import kotlinx.coroutines.runBlocking

/**
 * Stores the shown pushes and shows them by group, each group with a summary. Storage calls block
 * the caller until the storage's io dispatcher is done.
 */
class WixNotificationManager {
    /**
     * Set only by initialize. Any member that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var storage: NotificationStorageActions

    /**
     * Getters, not stored values, so each access looks the object up again from the context.
     */
    private val channelsManager get() = NotificationChannelsManager.getInstance(context)
    private val notificationManager get() = NotificationManagerCompat.from(context)
    private val prefs get() = WixSharedPreferences(context)

    val detailedPushPermissionState: ReadableMap
        get() = channelsManager.getChannelsDetailedPermission()

    /**
     * Stores both dependencies before calling createChannels, which reaches the context through
     * channelsManager.
     */
    fun initialize(context: Context, storageActions: NotificationStorageActions) {
        this.context = context
        storage = storageActions
        channelsManager.createChannels()
    }

    /**
     * Valid exactly when getMissingMandatoryFields finds no field missing.
     */
    fun notificationIsValid(payload: WixNotificationPayload) = payload.getMissingMandatoryFields().isEmpty()

    fun areNotificationsEnabled() = notificationManager.areNotificationsEnabled()

    /**
     * Checks the same id-and-sound pair that post uses to pick the system channel.
     */
    fun isChannelBlocked(payload: WixNotificationPayload) = channelsManager.isChannelBlocked(payload.channelId, payload.sound)

    fun setNotificationChannels(channels: ReadableArray) = channelsManager.createChannelsDynamically(channels)

    /**
     * SharedPreferences treats a null value as removal, so after a null id, later BI events carry
     * a null userId.
     */
    fun setUserIdOnRegister(userId: String?) = prefs.putString(USER_ID_KEY, userId)

    /**
     * Reports one arriving push together with the permission state at that moment. sendBi adds the
     * user id.
     */
    fun sendBiNotificationReceived(payload: WixNotificationPayload, enabled: Boolean, blocked: Boolean, possibleError: String?) {
        sendBi(JsonObject().apply {
            addProperty("event", "notificationReceived")
            addProperty("notificationId", payload.notificationId)
            addProperty("pingCorrelationId", payload.pingCorrelationId)
            addProperty("channelId", payload.channelId)
            addProperty("notificationsEnabled", enabled)
            addProperty("channelBlocked", blocked)
            addProperty("error", possibleError)
        })
    }

    fun sendBiPermissionStateChanged(channelId: String, blocked: Boolean) {
        sendBi(JsonObject().apply {
            addProperty("event", "permissionStateChanged")
            addProperty("channelId", channelId)
            addProperty("blocked", blocked)
        })
    }

    /**
     * The address is the "notificationsBiUrl" setting, else the string resource of that name.
     */
    private fun sendBi(json: JsonObject) {
        json.addProperty("userId", prefs.getString(USER_ID_KEY))
        // Gives up without sending when both the setting and the resource lookup give null.
        val url = prefs.getString(BI_URL_KEY) ?: context.getStringByName(BI_URL_KEY, null) ?: return
        sendBiRequest(url, json)
    }

    /**
     * Stores the payload, then posts the notification that holds it (a single one or its subgroup)
     * and the summary of its group, both built from the group as stored now.
     */
    fun notifyWithNewNotification(payload: WixNotificationPayload) {
        // runBlocking holds the calling thread until both storage calls finish. Reading after
        // saving means the group already includes the new payload.
        val group = runBlocking {
            storage.save(payload)
            NotificationsGroup(storage.getGroup(payload.groupKey))
        }
        // Picks the new push's item: the push itself when it stands alone, or the subgroup with
        // the same subgroup key. first throws NoSuchElementException when neither matches.
        val item = group.notifications.first {
            it.notificationId == payload.notificationId || (it as? NotificationsSubGroup)?.subGroupKey == payload.subGroupKey
        }
        val subGroup = item as? NotificationsSubGroup
        // A subgroup's delete intent carries the subgroup key and a single's carries its
        // notification id. Both also carry the group key.
        val delete = if (subGroup != null) deleteIntent(NOTIFICATION_SUBGROUP_CANCELED_EVENT, subGroup.subGroupKey, group.key)
            else deleteIntent(NOTIFICATION_CANCELED_EVENT, item.notificationId, group.key)
        // Reposting under the same key replaces the shown notification, because post derives the
        // system id from the key. The large icon is downloaded while this post is being built.
        post(item.notificationId, item.channelId, item.sound, item.notificationTitle, item.contentText, item, delete) {
            setGroup(group.key).setWhen(item.createdAt).setLargeIcon(largeIcon(item))
            subGroup?.let { setNumber(it.notificationCount) }
        }
        // The summary uses the new payload's channel and sound, the group name as its title and
        // the text of the group's first item. It is reposted under summaryKey on every arrival.
        post(group.summaryKey, payload.channelId, payload.sound, group.name, group.notifications.first().contentText,
            group, deleteIntent(NOTIFICATION_GROUP_CANCELED_EVENT, group.key, group.key)) {
            // GROUP_ALERT_CHILDREN leaves alerting to the children. setNumber counts the entries
            // of group.notifications, where each subgroup is one entry, not each push.
            setGroup(group.key).setGroupSummary(true).setWhen(group.createdAt).setNumber(group.notifications.size)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        }
    }

    /**
     * Opening a group or a subgroup removes all of it; the id is one of its notifications.
     */
    fun notificationOpened(id: String, isGroup: Boolean) = runBlocking {
        // An id with no stored row does nothing.
        val payload = storage.getById(id) ?: return@runBlocking
        // Group flag: delete the whole group. Non-empty subgroup key: delete that subgroup in its
        // group. Otherwise: delete only this row.
        when {
            isGroup -> storage.deleteGroup(payload.groupKey)
            payload.subGroupKey.isNotEmpty() -> storage.deleteSubGroup(payload.subGroupKey, payload.groupKey)
            else -> storage.delete(id, payload.groupKey)
        }
    }

    /**
     * These three only remove stored rows; none of them calls the system manager to cancel a shown
     * notification.
     */
    fun cancelNotification(key: String, groupKey: String) = runBlocking { storage.delete(key, groupKey) }

    fun cancelGroupNotification(key: String) = runBlocking { storage.deleteGroup(key) }

    fun cancelSubGroupNotification(key: String, groupKey: String) = runBlocking { storage.deleteSubGroup(key, groupKey) }

    private fun post(key: String, channelId: String, sound: String, title: String, text: String,
                     data: NotificationsBundleHolder, delete: PendingIntent, configure: NotificationCompat.Builder.() -> Unit) {
        // The same bundle goes onto the notification as extras and into its content intent.
        val extras = data.getDataMap().toBundle()
        // The channel is resolved from the id and sound, and the builder is given its
        // systemChannelId.
        val notification = NotificationCompat.Builder(context, channelsManager.getByIdAndSound(channelId, sound).systemChannelId)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title.html())
            .setContentText(text.html())
            .setAutoCancel(true)
            .addExtras(extras)
            .setContentIntent(NotificationPendingIntentCreator.createContentIntent(context, key, extras))
            .setDeleteIntent(delete)
            .apply(configure)
            .build()
        // For example, two posts with key "g1" both use "g1".hashCode(), so the second replaces
        // the first.
        notificationManager.notify(key.hashCode(), notification)
    }

    /**
     * The event tells the receiver what was dismissed: a single, a subgroup or the whole group.
     */
    private fun deleteIntent(event: String, key: String, groupKey: String) =
        NotificationPendingIntentCreator.createDeleteIntent(context, event, key, groupKey)

    /**
     * A failed download is reported and the notification is shown without the icon.
     */
    private fun largeIcon(item: BaseNotification): Bitmap? = try {
        // Any exception is caught, so one bad icon URL does not stop the post.
        downloadIconBitmap(item.icon, context)
    } catch (e: Exception) {
        // The report subject tells a subgroup's icon apart from a single's.
        val subject = if (item is NotificationsSubGroup) ErrorReporter.PN_SUBGROUP_ICON_GET_SUBJECT else ErrorReporter.PN_ICON_GET_SUBJECT
        ErrorReporter.reportError(e.toString(), item.toString(), subject, e)
        null
    }

    /**
     * Strings, flags and id arrays keep their types; other values are passed as JSON.
     */
    private fun Map<String, Any?>.toBundle() = Bundle().also { bundle ->
        forEach { (key, value) ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Array<*> -> bundle.putStringArray(key, value.map { it.toString() }.toTypedArray())
                else -> bundle.putString(key, WixGson.gson.toJson(value))
            }
        }
    }

    companion object {
        /**
         * Preference key for the id saved on register; sendBi copies it into every event.
         */
        private const val USER_ID_KEY = "notificationsUserId"
        /**
         * Used both as a preference key and as the name of a string resource.
         */
        private const val BI_URL_KEY = "notificationsBiUrl"

        /**
         * Exposed to Java as a static field; getInstance returns this same object.
         */
        @JvmField
        val instance = WixNotificationManager()

        fun getInstance() = instance
    }
}
