/*
 * Holds one notification channel's id, name, version, description and sound, with mutable name and
 * description; key() returns the id, and toString serializes it through WixGson.
 */
package com.alrolio.notifications.channels

import com.newrelic.agent.android.instrumentation.Instrumented
import com.alrolio.utilities.WixGson

@Instrumented
data class WixNotificationChannel(
    override val id: String,
    override var name: String,
    override val version: Int?,
    override var description: String?,
    override val sound: String?
) : BaseNotificationChannel {
    override fun key() = id

    override fun toString(): String {
        return WixGson.gson.toJson(this)
    }
}
