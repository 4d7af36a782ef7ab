package com.alrolio.notifications.channels

interface BaseNotificationChannel {
    val id: String
    var name: String
    val version: Int?
    var description: String?
    val sound: String?

    /**
     * The id the channel is registered with in the system.
     */
    val systemChannelId: String
        get() = getSystemChannelId(id, sound, version)

    fun key(): String = systemChannelId

    companion object {
        private const val SOUND_SEPARATOR = "~"
        private const val VERSION_SEPARATOR = "@"

        /**
         * A versioned (static) channel is "id@version" whatever its sound; others are "id~sound",
         * or the plain id without a sound.
         */
        fun getSystemChannelId(id: String, sound: String?, version: Int?): String = when {
            version != null -> "$id$VERSION_SEPARATOR$version"
            !sound.isNullOrEmpty() -> "$id$SOUND_SEPARATOR$sound"
            else -> id
        }

        fun extractIdFromSystemChannelId(systemChannelId: String): String =
            systemChannelId.substringBefore(SOUND_SEPARATOR).substringBefore(VERSION_SEPARATOR)

        fun extractSoundFromSystemChannelId(systemChannelId: String): String? =
            systemChannelId.substringAfter(SOUND_SEPARATOR, "").ifEmpty { null }
    }
}
