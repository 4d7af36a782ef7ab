/*
 * Wraps one notification payload, copying its display and grouping fields into properties and
 * ordering instances by send time so lists can be sorted newest-first or oldest-first. getDataMap
 * builds the notification data map by parsing the payload's JSON strings and adding identifiers.
 * Subclasses override the open id and text properties, and getDataMap reads notificationId through
 * the property, so an overriding id is the one written.
 */
package com.alrolio.notifications.models

import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.utilities.WixGson

abstract class BaseNotification(protected val mainPayload: WixNotificationPayload) : Comparable<BaseNotification>, NotificationsBundleHolder {
    open val notificationId: String = mainPayload.notificationId
    open val pingCorrelationId: String = mainPayload.pingCorrelationId
    open val notificationTitle: String = mainPayload.contentTitle
    open val contentText: String = mainPayload.contentText
    val channelId: String = mainPayload.channelId
    val createdAt: Long = mainPayload.sentTime
    val groupKey: String = mainPayload.groupKey
    val groupName: String = mainPayload.groupName
    val style: String = mainPayload.style
    val icon: String = mainPayload.icon
    val sound: String = mainPayload.sound

    override fun toString(): String {
        return "mainPayload :" + WixGson.gson.toJson(mainPayload)
    }

    /**
     * An empty data or metadata string gives an empty map instead of being parsed; metadata is
     * merged last, so its keys, even notificationId or link, replace the values set here.
     */
    override fun getDataMap(): MutableMap<String, Any> {
        val data: MutableMap<String, Any> = if (mainPayload.data.isEmpty()) mutableMapOf() else WixGson.gson
                .fromJson(mainPayload.data, MutableMap::class.java) as MutableMap<String, Any>
        val extraMetaData: MutableMap<String, Any> = if (mainPayload.extraMetaData.isNotEmpty())
            WixGson.gson.fromJson(mainPayload.extraMetaData, MutableMap::class.java) as MutableMap<String, Any>
        else mutableMapOf()
        data["notificationId"] = notificationId
        data["pingCorrelationId"] = pingCorrelationId
        data["createdAt"] = createdAt.toString()
        data["link"] = mainPayload.deeplink
        data.putAll(extraMetaData)
        return data
    }

    override fun compareTo(other: BaseNotification) = createdAt.compareTo(other.createdAt)
}
