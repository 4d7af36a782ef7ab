/*
 * Backs the storage contract with the Room DAO, converting between payloads and NotificationEntity
 * on the way in and out. Every override goes through io, so the blocking DAO methods run on the
 * provider's io dispatcher, not on the caller's thread.
 */
package com.alrolio.notifications.storage.actions

import com.alrolio.notifications.DispatcherProvider
import com.alrolio.notifications.storage.db.NotificationEntity
import com.alrolio.notifications.storage.db.WixNotificationsDAO
import com.alrolio.notifications.storage.models.WixNotificationPayload
import kotlinx.coroutines.withContext

class RoomNotificationStorageActions(
    private val dao: WixNotificationsDAO,
    private val dispatcherProvider: DispatcherProvider
) : NotificationStorageActions {

    /**
     * The block's receiver is the DAO, so inside each override names like getGroup resolve to the
     * DAO's methods. They do not resolve to this class's own methods, so no call recurses.
     */
    private suspend fun <T> io(block: WixNotificationsDAO.() -> T): T = withContext(dispatcherProvider.io()) { dao.block() }

    override suspend fun save(payload: WixNotificationPayload) = io { insert(NotificationEntity.from(payload)) }

    override suspend fun getGroup(groupKey: String) = io { getGroup(groupKey).map { it.toPayload() } }

    override suspend fun getById(notificationId: String) = io { getById(notificationId)?.toPayload() }

    override suspend fun delete(notificationId: String, groupKey: String) = io { delete(notificationId, groupKey) }

    override suspend fun deleteGroup(groupKey: String) = io { deleteGroup(groupKey) }

    override suspend fun deleteSubGroup(subGroupKey: String, groupKey: String) = io { deleteSubGroup(subGroupKey, groupKey) }
}
