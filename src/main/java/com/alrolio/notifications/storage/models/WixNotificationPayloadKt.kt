@file:JvmName("WixNotificationPayloadKt")

package com.alrolio.notifications.storage.models

/**
 * Names each empty mandatory field in fixed order; empty result means none missing.
 */
fun WixNotificationPayload.getMissingMandatoryFields() = buildList(capacity = 0) {

    if (notificationId.isEmpty()) {
        add("notificationId")
    }
    if (channelId.isEmpty()) {
        add("channelId")
    }
    if (contentText.isEmpty()) {
        add("contentText")
    }
    if (deeplink.isEmpty()) {
        add("deeplink")
    }
    if (type.isEmpty()) {
        add("type")
    }
}
