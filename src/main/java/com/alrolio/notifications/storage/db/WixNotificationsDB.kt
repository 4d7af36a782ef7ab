/*
 * Room database holding only the notifications table, at schema version 1. The companion builds it
 * through SingleParamSingletonHolder under the file name wix_notifications.db.
 */
package com.alrolio.notifications.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.alrolio.utilities.SingleParamSingletonHolder

@Database(entities = [NotificationEntity::class], version = 1, exportSchema = false)
abstract class WixNotificationsDB : RoomDatabase() {
    abstract fun wixNotificationsDAO(): WixNotificationsDAO

    /**
     * Uses the application context, so an activity passed in is not held by the database.
     */
    companion object : SingleParamSingletonHolder<WixNotificationsDB, Context>({
        Room.databaseBuilder(it.applicationContext, WixNotificationsDB::class.java, "wix_notifications.db").build()
    })
}
