/*
 * Channel contract in which a channel is found, and its blocked state checked, by id together with
 * sound. The same id with different sounds maps to different system channels.
 */
package com.alrolio.notifications.channels

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

interface BaseChannelsManager {
    fun getByIdAndSound(id: String, sound: String): BaseNotificationChannel

    fun createChannels()

    fun createChannelsDynamically(input: ReadableArray)

    fun isChannelBlocked(channelId: String, sound: String?): Boolean

    fun getChannelsDetailedPermission(): ReadableMap
}
