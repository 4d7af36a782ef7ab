/*
 * Maps a flat notification JSON object onto the payload model. Each known field is read with the
 * safe getters, so an absent or null field becomes its default instead of throwing. Extra metadata
 * ends up as a JSON string in one of two ways: it is taken as-is from an extraMetaData field, or
 * it is built from the EXTRA_KEYS list and serialized again.
 */
package com.alrolio.notifications.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.Instrumented
import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.utilities.WixGson
import java.lang.reflect.Type
import java.util.Calendar

@Instrumented
class NotificationPayloadDeserializer : JsonDeserializer<WixNotificationPayload> {

    /**
     * An explicit extraMetaData field wins, and the listed keys are then ignored; if that field is
     * present but null, EMPTY_JSON is returned.
     */
    private fun extractExtraMetadata(jsonObject: JsonObject): String {
        if (jsonObject.has("extraMetaData")) {
            return jsonObject.safeGetString("extraMetaData", EMPTY_JSON)
        }

        // Collect the known extra keys into a separate object
        val extraMetadataJsonObject = JsonObject()
        EXTRA_KEYS.forEach {
            if (jsonObject.has(it)) {
                // Values are copied with their JSON types kept, and keys not in the list are
                // skipped; when none of them are present the result is the empty object "{}".
                extraMetadataJsonObject.add(it, jsonObject[it])
            }
        }

        return WixGson.gson.toJson(extraMetadataJsonObject)
    }

    override fun deserialize(element: JsonElement?,
                             type: Type?, context: JsonDeserializationContext?): WixNotificationPayload {
        // If any argument is null, the shared invalid payload is returned instead of an exception
        // being thrown.
        return if (element != null && type != null && context != null) {
            // Gson's asJsonObject throws IllegalStateException when the element is an array or a
            // primitive.
            val jsonObject = element.asJsonObject
            val extraMetadataString = extractExtraMetadata(jsonObject)

            // Arguments go to the constructor by position, so their order must match it. A missing
            // google.sent_time falls back to the current time at parse, a missing type falls back
            // to "normal", and a missing data falls back to EMPTY_JSON.
            WixNotificationPayload(
                    jsonObject.safeGetString("notificationId"),
                    jsonObject.safeGetString("pingCorrelationId"),
                    jsonObject.safeGetString("groupKey"),
                    jsonObject.safeGetString("groupName"),
                    jsonObject.safeGetString("subGroupKey"),
                    jsonObject.safeGetString("subGroupTitle"),
                    jsonObject.safeGetString("style"),
                    jsonObject.safeGetString("senderId"),
                    jsonObject.safeGetString("contentTitle"),
                    jsonObject.safeGetString("contentText"),
                    jsonObject.safeGetString("contentTextMany"),
                    jsonObject.safeGetString("sound"),
                    jsonObject.safeGetString("icon"),
                    jsonObject.safeGetString("deeplink"),
                    jsonObject.safeGetString("groupDeeplink"),
                    jsonObject.safeGetString("subGroupDeeplink"),
                    jsonObject.safeGetString("data", EMPTY_JSON),
                    jsonObject.safeGetLong("google.sent_time", Calendar.getInstance().timeInMillis),
                    jsonObject.safeGetString("channelId"),
                    jsonObject.safeGetString("type", "normal"),
                    extraMetadataString
            )
        } else {
            WixNotificationPayload.EMPTY_INVALID_PAYLOAD
        }
    }
}
