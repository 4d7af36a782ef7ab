/*
 * Suspending storage contract for shown payloads, so callers need a coroutine;
 * WixNotificationManager wraps each call in runBlocking. Row, group and subgroup deletes all take
 * the group key.
 */
package com.alrolio.notifications.storage.actions

import com.alrolio.notifications.storage.models.WixNotificationPayload

/**
 * The shown notifications' payloads, kept until they are opened or dismissed.
 */
interface NotificationStorageActions {
    suspend fun save(payload: WixNotificationPayload)

    suspend fun getGroup(groupKey: String): List<WixNotificationPayload>

    suspend fun getById(notificationId: String): WixNotificationPayload?

    suspend fun delete(notificationId: String, groupKey: String)

    suspend fun deleteGroup(groupKey: String)

    suspend fun deleteSubGroup(subGroupKey: String, groupKey: String)
}
