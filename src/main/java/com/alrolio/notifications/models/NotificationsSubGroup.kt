/*
 * Collapses payloads sharing a sub-group key into one notification whose fields come from the
 * newest payload, with an id joining the group and sub-group keys. With more than one payload, the
 * title and text switch to sub-group templates with counts filled in. takeLast and
 * extra_notification_id read payloads by position, so they expect oldest-to-newest order, as
 * NotificationsGroup passes it.
 */
package com.alrolio.notifications.models

import com.alrolio.notifications.storage.models.WixNotificationPayload

class NotificationsSubGroup(private val payloads: List<WixNotificationPayload>) : BaseNotification(payloads.maxOrNull()!!) {
    val subGroupKey = mainPayload.subGroupKey
    val senderId = mainPayload.senderId
    val notificationCount = payloads.size

    override val notificationId = "${groupKey}_${subGroupKey}"
    override val notificationTitle = mainPayload.run {
        if (notificationCount > 1 && subGroupTitle.isNotEmpty())
            subGroupTitle.replace("{notificationsCount}", notificationCount.toString())
        else contentTitle
    }
    /**
     * The count leaves out the newest payload: with 3 payloads, {notificationsCount} becomes 2
     * here, while the title shows 3.
     */
    val contentTextMany = if (hasManyFormat()) mainPayload.run {
        contentTextMany.replace("{notificationsCount}", (notificationCount - 1).toString())
    } else ""
    override val contentText = if (!hasManyFormat()) super.contentText else contentTextMany

    fun hasManyFormat() = notificationCount > 1 && mainPayload.contentTextMany.isNotEmpty()
    fun takeLast(n: Int): List<WixNotificationPayload> = payloads.takeLast(n)

    override fun getDataMap(): MutableMap<String, Any> {
        return super.getDataMap().apply {
            // A sub-group holding one payload keeps that payload's own deeplink even when a
            // sub-group deeplink is set.
            if (mainPayload.subGroupDeeplink.isNotEmpty() && notificationCount > 1)
                put(
                        "link",
                        mainPayload.subGroupDeeplink
                )
            else put("link", mainPayload.deeplink)
            put("extra_notification_id", payloads.last().notificationId)
            put("related_ids", payloads.map { it.notificationId }.toTypedArray())
            put("related_correlation_ids", payloads.map { it.pingCorrelationId }.toTypedArray())
        }
    }

    override fun toString(): String {
        return "SubGroup: $subGroupKey, " + super.toString()
    }
}
