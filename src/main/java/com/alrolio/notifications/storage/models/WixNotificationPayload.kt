/*
 * Holds one push notification's fields as strings plus a sent timestamp, and builds it from an
 * Android Bundle through Gson. Payloads sort by sentTime but are equal, and hash, by
 * notificationId alone, so ordering and set or map membership use different keys. Extra metadata
 * stays a JSON string and is parsed at lookup. An extension reports which mandatory fields are
 * empty.
 */
package com.alrolio.notifications.storage.models

import android.os.Bundle
import com.alrolio.utilities.WixGson

data class WixNotificationPayload(

    val notificationId: String,

    val pingCorrelationId: String,

    val groupKey: String,

    val groupName: String,

    val subGroupKey: String,

    val subGroupTitle: String,

    val style: String,

    val senderId: String,

    val contentTitle: String,

    val contentText: String,

    val contentTextMany: String,

    val sound: String,

    val icon: String,

    val deeplink: String,

    val groupDeeplink: String,

    val subGroupDeeplink: String,

    val data: String,

    val sentTime: Long,

    val channelId: String,

    val type: String,

    val extraMetaData: String,
) : Comparable<WixNotificationPayload> {

    /**
     * Only the exact type "silent" counts as silent; any other value, including an empty one, does
     * not.
     */
    val isSilent: Boolean
        get() = type == "silent"

    /**
     * Parses extraMetaData again on every call, so each lookup repeats the JSON parse.
     */
    fun getExtraDataValueByKey(key: String): String? {
        // Empty or missing metadata parses to null
        val extraMetaDataMap = WixGson.gson.fromJson(extraMetaData, MutableMap::class.java) as MutableMap<String, String>?
        return extraMetaDataMap?.get(key)
    }

    /**
     * Ascending by sentTime, so 100 sorts before 200; equal times compare as 0 even when the ids
     * differ.
     */
    override fun compareTo(other: WixNotificationPayload): Int {
        return this.sentTime.compareTo(other.sentTime)
    }

    // Identity is determined by the notification id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WixNotificationPayload

        if (this.notificationId != other.notificationId) return false

        return true
    }

    override fun hashCode(): Int {
        return this.notificationId.hashCode()
    }

    override fun toString(): String {
        return sparseStringDescription
    }

    // JSON form without the (possibly large) data field
    private val sparseStringDescription: String by lazy {
        // Computed once per instance from a copy with data blanked, so toString never includes the
        // data field.
        WixGson.gson.toJson(this.copy(data = ""))
    }

    companion object {

        /**
         * Every string is empty and sentTime is 0, so getMissingMandatoryFields returns all five
         * names for it.
         */
        val EMPTY_INVALID_PAYLOAD = WixNotificationPayload("", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", 0, "", "", "")

        /**
         * Serializes the bundle to JSON with Gson, then reads that JSON back as a payload.
         */
        fun createFromBundle(bundle: Bundle): WixNotificationPayload {
            return WixGson.gson
                .fromJson(WixGson.gson.toJson(bundle), WixNotificationPayload::class.java)
        }
    }
}

/**
 * Names come in the order checked; with only channelId and type empty, the result is ["channelId",
 * "type"], and it is an empty list when none are empty.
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
