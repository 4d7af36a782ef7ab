/*
 * Splits a batch of payloads into standalone notifications, those without a sub-group key, and one
 * sub-group per distinct sub-group key. It then merges both into a single list ordered newest
 * first. The newest payload supplies the group key, name and group deeplink. An empty list makes
 * maxOrNull()!! throw.
 */
package com.alrolio.notifications.models

import com.alrolio.notifications.storage.models.WixNotificationPayload

class NotificationsGroup(rawPayload: List<WixNotificationPayload>) : NotificationsBundleHolder {
    private val lastPayload = rawPayload.maxOrNull()!!
    val key = lastPayload.groupKey
    val name = lastPayload.groupName

    private val relatedIds = rawPayload.map { it.notificationId }.toTypedArray()
    private val relatedCorrelationIds = rawPayload.map { it.pingCorrelationId }.toTypedArray()

    private val singles: List<SingleNotification> = rawPayload
            .filter { it.subGroupKey.isEmpty() }
            .map { SingleNotification(it) }

    private val subGroups: List<NotificationsSubGroup> = rawPayload
            .filter { it.subGroupKey.isNotEmpty() }
            .groupBy { it.subGroupKey }
            .values
            .map { NotificationsSubGroup(it.sorted()) }

    val notifications: List<BaseNotification> = (singles + subGroups).sortedDescending()
    val createdAt = notifications.first().createdAt
    val summaryKey = "${key}_summary"

    override fun getDataMap(): MutableMap<String, Any> {
        // Starts from the newest entry's map, replaces its link with the group deeplink, and lists
        // the ids of every payload in the batch, not just that entry's.
        return notifications.maxOrNull()!!.getDataMap().apply {
            put("link", lastPayload.groupDeeplink)
            put("related_ids", relatedIds)
            put("related_correlation_ids", relatedCorrelationIds)
            put("isGroup", true)
        }
    }
}
