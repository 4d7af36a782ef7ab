/*
 * Turns a WixNotificationPayload into a row of the notifications table and back, field for field,
 * keyed by notificationId. Because the DAO inserts with REPLACE, saving an id that is already
 * stored overwrites that row.
 */
package com.alrolio.notifications.storage.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alrolio.notifications.storage.models.WixNotificationPayload

/**
 * A stored payload, one column per field.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val notificationId: String, val pingCorrelationId: String, val groupKey: String,
    val groupName: String, val subGroupKey: String, val subGroupTitle: String, val style: String,
    val senderId: String, val contentTitle: String, val contentText: String, val contentTextMany: String,
    val sound: String, val icon: String, val deeplink: String, val groupDeeplink: String,
    val subGroupDeeplink: String, val data: String, val sentTime: Long, val channelId: String,
    val type: String, val extraMetaData: String
) {
    /**
     * Both conversions pass all 21 values by position. Adding, removing or reordering a field
     * means changing the payload, this constructor and both calls together, or strings silently
     * land in the wrong fields.
     */
    fun toPayload() = WixNotificationPayload(notificationId, pingCorrelationId, groupKey, groupName,
        subGroupKey, subGroupTitle, style, senderId, contentTitle, contentText, contentTextMany, sound, icon,
        deeplink, groupDeeplink, subGroupDeeplink, data, sentTime, channelId, type, extraMetaData)

    companion object {
        fun from(payload: WixNotificationPayload) = with(payload) {
            NotificationEntity(notificationId, pingCorrelationId, groupKey, groupName, subGroupKey,
                subGroupTitle, style, senderId, contentTitle, contentText, contentTextMany, sound, icon,
                deeplink, groupDeeplink, subGroupDeeplink, data, sentTime, channelId, type, extraMetaData)
        }
    }
}
