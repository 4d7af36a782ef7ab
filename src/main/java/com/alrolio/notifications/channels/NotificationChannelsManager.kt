/*
 * Keeps the app's notification channels in step with Android's system channels. It holds a cache
 * of channel objects and a SharedPreferences store of per-channel versions plus a dynamic-mode
 * flag. Construction fills the cache from the system's existing channels in dynamic mode, or from
 * the predefined list otherwise. In static mode createChannels rebuilds only channels whose saved
 * version changed. Once createChannelsDynamically succeeds, the flag stays set and the channel set
 * comes from the passed array instead. Lookups fall back to creating a channel on the fly, and
 * clearAll resets every store.
 */
package com.alrolio.notifications.channels

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.alrolio.branded.dev.R
import com.alrolio.notifications.utils.NOTIFICATIONS_VERSION
import com.alrolio.notifications.utils.getSoundUri
import com.alrolio.notifications.utils.getWixNotificationChannels
import com.alrolio.notifications.utils.logNotification
import com.alrolio.utilities.SingleParamSingletonHolder

class NotificationChannelsManager(
    val context: Context
) : BaseChannelsManager {

    /**
     * Keys are mixed. Static-mode entries use the logical id from key(), while dynamic, on-the-fly
     * and dynamically created entries use the system channel id. Every value's id is the logical
     * id, which is why lookups and removals try both forms.
     */
    private val channelsByKey = mutableMapOf<String, BaseNotificationChannel>()

    /**
     * Holds one Int version per logical channel id plus the boolean use_dynamic_channels flag.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("notification_channels", Context.MODE_PRIVATE)
    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    init {
        channelsByKey.apply {
            // Channels read back from the system get a null version, so saveVersionForChannel
            // never stores anything for them; the sound is recovered from the system id.
            if (isUseDynamicChannels()) {
                notificationManager.notificationChannels.forEach { sysChannel ->
                    put(sysChannel.id, WixNotificationChannel(
                        id = BaseNotificationChannel.extractIdFromSystemChannelId(sysChannel.id),
                        name = sysChannel.name as String,
                        version = null,
                        description = sysChannel.description,
                        sound = BaseNotificationChannel.extractSoundFromSystemChannelId(sysChannel.id)
                    ))
                }
            } else {
                this.putAll(getWixNotificationChannels().associateBy { it.key() })
            }
        }
    }

    override fun getByIdAndSound(id: String, sound: String): BaseNotificationChannel {
        val systemChannelId = BaseNotificationChannel.getSystemChannelId(id, sound, null)

        // The plain id wins over the system id, and a hit by plain id ignores the requested sound.
        // Only when both miss is a new system channel created, named from the id with underscores
        // turned to spaces.
        return if (channelsByKey[id] == null && channelsByKey[systemChannelId] == null){
            createChannelOnTheFly(id, convertIdToName(id), sound)
        } else if (channelsByKey[id] != null) {
            channelsByKey[id]!!
        } else
            channelsByKey[systemChannelId]!!
    }

    override fun createChannels() {
        // In dynamic mode the channel set comes from createChannelsDynamically, so the predefined
        // list is not recreated over it.
        if (isUseDynamicChannels())
            return

        logNotification("createChannels: creating channels")
        // Order matters. Channels with stale versions are found first, then their old system
        // channels are deleted, then each is rebuilt. createSystemChannel saves the new version as
        // it goes, so the next run skips that channel.
        getUncreatedChannels()
            .also {
                removeOldChannels(it)
            }
            .map {
                createSystemChannel(it)
            }
            .forEach { systemChannel ->
                notificationManager.createNotificationChannel(systemChannel)
                logNotification("createChannels: created channel ${systemChannel.id}")
            }
    }

    override fun createChannelsDynamically(input: ReadableArray) {
        val channelsToCreate = mutableListOf<WixNotificationChannel>()
        val channelIdsToCreate = mutableListOf<String>()

        // Entries without an id are skipped, and a repeated id keeps only its first entry; every
        // created channel uses the general sound.
        for (i in 0 until input.size()) {
            val map = input.getMap(i)
            val id = map!!.getString("id")

            if (id != null && !channelIdsToCreate.contains(id)) {
                channelsToCreate.add(
                    WixNotificationChannel(
                        id = id,
                        name = map.getString("name") ?: convertIdToName(id),
                        version = null,
                        description = map.getString("description"),
                        sound = "general"
                    )
                )
                channelIdsToCreate.add(id)
            }
        }

        // An empty result leaves the existing channels and the mode flag untouched.
        if (channelsToCreate.size == 0) {
            logNotification("createChannelsDynamically: input is empty")
            return
        }

        val systemChannelIds = notificationManager.notificationChannels
            .map { it.id }

        // Any system channel whose logical id is not in the input is deleted, whatever its sound
        // or version.
        val systemChannelIdsToDelete =
            systemChannelIds.filter { !channelIdsToCreate.contains(BaseNotificationChannel.extractIdFromSystemChannelId(it)) }

        var customChannelImportance = NotificationManagerCompat.IMPORTANCE_DEFAULT

        systemChannelIdsToDelete.forEach { id ->
            // carry over the importance of the old general channel
            if (!isUseDynamicChannels() && id.contains("notificationchannelid_general")) {
                customChannelImportance = notificationManager.getNotificationChannel(id)?.importance!!
            }
            notificationManager.deleteNotificationChannel(id)
            logNotification("createChannelsDynamically: delete [sys] old channel $id")
            // Both key forms are removed because the cache may hold the channel under either.
            channelsByKey.remove(id)
            channelsByKey.remove(BaseNotificationChannel.extractIdFromSystemChannelId(id))
        }

        channelsToCreate.forEach { channelToCreate ->

            val existingChannels =
                channelsByKey.filter { it.value.id == channelToCreate.id }
            // New ids get a fresh system channel with the carried importance. Ids already cached
            // keep their objects, which take the new name and description and are re-registered
            // under their existing system id.
            if (existingChannels.isEmpty()) {
                notificationManager.createNotificationChannel(
                    createSystemChannel(
                        channelToCreate,
                        customChannelImportance
                    )
                )
                channelsByKey[channelToCreate.systemChannelId] = channelToCreate
            } else {
                existingChannels.forEach { entry ->
                    entry.value.name = channelToCreate.name
                    entry.value.description = channelToCreate.description
                    notificationManager.createNotificationChannel(createSystemChannel(entry.value))
                }
            }
        }

        // Set only after all channels are handled. From then on createChannels does nothing and
        // getChannelName adds sound suffixes.
        prefs.edit().putBoolean("use_dynamic_channels", true).apply()
    }

    /**
     * Tries the id with the given sound first, then the id with the current NOTIFICATIONS_VERSION.
     * Returns false when neither system channel exists, and true only for IMPORTANCE_NONE.
     */
    override fun isChannelBlocked(channelId: String, sound: String?): Boolean {
        return (notificationManager.getNotificationChannel(BaseNotificationChannel.getSystemChannelId(channelId, sound, null))
            ?: notificationManager.getNotificationChannel(BaseNotificationChannel.getSystemChannelId(channelId, null, NOTIFICATIONS_VERSION)))?.importance == NotificationManagerCompat.IMPORTANCE_NONE
    }

    override fun getChannelsDetailedPermission(): ReadableMap {
        val result = WritableNativeMap()

        // Cached entries with no system channel are left out. Result keys are the cache keys, so
        // some are logical ids and some are system ids.
        channelsByKey.forEach { (channelKey, channel) ->
            val systemChannel = notificationManager.getNotificationChannel(channel.systemChannelId)

            if (systemChannel != null) {
                val importance = systemChannel.importance

                val iOS = WritableNativeMap()

                // Importance thresholds map to iOS-style flags. For example, IMPORTANCE_LOW sets
                // isAllowed, notificationCenter and badge (if badges are allowed) to true, but
                // sound and alert to false, since alert needs importance above DEFAULT.
                iOS.putBoolean("isAllowed", importance > NotificationManagerCompat.IMPORTANCE_NONE)
                iOS.putBoolean("notificationCenter", importance > NotificationManagerCompat.IMPORTANCE_NONE)
                iOS.putBoolean("badge", importance > NotificationManagerCompat.IMPORTANCE_NONE && systemChannel.canShowBadge())
                iOS.putBoolean("alert", importance > NotificationManagerCompat.IMPORTANCE_DEFAULT)
                iOS.putBoolean("lockScreen", systemChannel.lockscreenVisibility >= Notification.VISIBILITY_PRIVATE)
                iOS.putBoolean("sound", importance > NotificationManagerCompat.IMPORTANCE_LOW)
                iOS.putBoolean("light", systemChannel.shouldShowLights())
                iOS.putBoolean("vibration", systemChannel.shouldVibrate())
                iOS.putBoolean("overrideDoNotDisturb", systemChannel.canBypassDnd())

                // hasUserSetSound exists only from API 30 (R), so older devices omit the
                // userSetSound key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    iOS.putBoolean("userSetSound", systemChannel.hasUserSetSound())
                }

                result.putMap(channelKey, iOS)
            }
        }

        logNotification("getChannelsDetailedPermission: channelsDetailedPermission $result")
        return result
    }

    private fun getUncreatedChannels(): List<BaseNotificationChannel> {

        // No stored values at all means nothing has been created yet, so every cached channel is
        // returned.
        if (prefs.all.isEmpty()) {
            return channelsByKey.values.toList()
        }

        return channelsByKey.values.mapNotNull { channel ->
            val savedVersion = prefs.getInt(channel.id, 0)
            if (savedVersion == 0) {
                logNotification("getUncreatedChannels: First time in new notification versions policy")
            } else {
                logNotification("getUncreatedChannels: found notification version $savedVersion for channel:$channel")
            }
            // A missing version reads as 0, and a null channel version never equals the saved Int,
            // so both cases return the channel. For example, saved 3 against version 4 is
            // returned, while saved 4 against 4 is not.
            channel.takeIf { savedVersion != it.version }
        }
    }

    /**
     * Stores under the logical id; channels with a null version are not recorded.
     */
    fun saveVersionForChannel(channel: BaseNotificationChannel){
        channel.version?.let { version ->
            prefs.edit().
            putInt(channel.id, version)
                .apply()
        }
    }

    private fun removeOldChannels(channels: List<BaseNotificationChannel>) {

        if (notificationManager.notificationChannels.isEmpty()) {
            return
        }

        val systemChannelIds = notificationManager.notificationChannels.map { it.id }
        logNotification("Removing old channels, already has ${(systemChannelIds).joinToString( separator = "\n" )}")

        val channelIds = channels.map {it.id}

        // Matching by logical id removes every sound or version variant of a channel about to be
        // recreated, while channels not in the list keep their system channels.
        val filterList: List<String> = systemChannelIds.filter { systemChannelId ->
            channelIds.contains(BaseNotificationChannel.extractIdFromSystemChannelId(systemChannelId))
        }

        logNotification("Removing old channels, new/updated channels are ${(filterList).joinToString( separator = "\n" )}")

        filterList.forEach {
            logNotification("Removing [sys] old channel $it")
            notificationManager.deleteNotificationChannel(it)
        }
    }

    private fun createSystemChannel(channel: BaseNotificationChannel, importance: Int = NotificationManagerCompat.IMPORTANCE_DEFAULT):
            NotificationChannel {
        logNotification("createSystemChannel: $channel")
        // Only builds the NotificationChannel; callers must pass it to createNotificationChannel
        // and add it to the cache themselves.
        val systemChannel = NotificationChannel(channel.systemChannelId, getChannelName(channel), importance).apply {
            description = channel.description

            val soundUri = getSoundUri(context, channel.sound)
            // When getSoundUri yields Uri.EMPTY, no sound is set and the channel keeps the system
            // default.
            if (soundUri != Uri.EMPTY) {
                setSound(soundUri, AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build())
            }
        }
        // The version is saved before the caller registers the channel with the system.
        saveVersionForChannel(channel)
        return systemChannel
    }

    private fun createChannelOnTheFly(id: String, name: String, sound: String?): BaseNotificationChannel {
        val newChannel = WixNotificationChannel(id = id, name = name, version = null, description = null, sound = sound)
        val systemChannel = createSystemChannel(newChannel)
        notificationManager.createNotificationChannel(systemChannel)
        logNotification("createChannelOnTheFly: created channel ${systemChannel.id}")
        // Cached under its system channel id, which getByIdAndSound checks as its second lookup;
        // the null version means nothing is saved.
        channelsByKey[newChannel.systemChannelId] = newChannel
        return newChannel
    }

    private fun isUseDynamicChannels(): Boolean {
        return prefs.getBoolean("use_dynamic_channels", false)
    }

    /**
     * For example, order_updates becomes order updates.
     */
    private fun convertIdToName(id: String) = id.replace("_", " ")

    private fun getChannelName(channel: BaseNotificationChannel): String {
        // In dynamic mode the chat and transaction sounds add a localized suffix, so channels
        // sharing one id but with different sounds show distinct names. Other sounds keep the
        // plain name.
        return if (!isUseDynamicChannels()) channel.name else {
            when(channel.sound) {
                "general" -> channel.name
                "chat" -> channel.name + context.getString(R.string.notification_channel_type_chat)
                "transaction" -> channel.name + context.getString(R.string.notification_channel_type_transaction)
                else -> channel.name
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearAll() {
        notificationManager.notificationChannels.forEach { systemChannel ->
            notificationManager.deleteNotificationChannel(systemChannel.id)
        }
        channelsByKey.clear()
        // commit writes synchronously. Clearing also drops the dynamic flag, so
        // isUseDynamicChannels returns false afterwards.
        prefs.edit().clear().commit()
    }

    /**
     * The companion hands SingleParamSingletonHolder the constructor that builds the manager from
     * a Context.
     */
    companion object : SingleParamSingletonHolder<NotificationChannelsManager, Context>({ NotificationChannelsManager(it) })
}
