/*
 * Blocking Room queries on the notifications table: one insert, lookups by group and by id, and
 * deletes by row, group or subgroup.
 */
package com.alrolio.notifications.storage.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface WixNotificationsDAO {
    /**
     * A second payload with the same notificationId overwrites the first instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notification: NotificationEntity)

    @Query("SELECT * FROM notifications WHERE groupKey = :groupKey")
    fun getGroup(groupKey: String): List<NotificationEntity>

    /**
     * notificationId is the primary key, so at most one row matches; null when none does.
     */
    @Query("SELECT * FROM notifications WHERE notificationId = :notificationId")
    fun getById(notificationId: String): NotificationEntity?

    @Query("DELETE FROM notifications WHERE notificationId = :notificationId AND groupKey = :groupKey")
    fun delete(notificationId: String, groupKey: String)

    @Query("DELETE FROM notifications WHERE groupKey = :groupKey")
    fun deleteGroup(groupKey: String)

    /**
     * Matching on both keys keeps equal subgroup keys in different groups apart.
     */
    @Query("DELETE FROM notifications WHERE subGroupKey = :subGroupKey AND groupKey = :groupKey")
    fun deleteSubGroup(subGroupKey: String, groupKey: String)
}
