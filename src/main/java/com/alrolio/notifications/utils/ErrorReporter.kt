/*
 * Reports a notification failure to two monitoring services. reportError builds one details map
 * with the payload, the error text and the subject, and adds Glide root causes when there are any.
 * It logs the map, sends it to Sentry, then records a handled exception and a custom event in New
 * Relic. Callers pass one of the subject constants, and that string also becomes the New Relic
 * event name.
 */
package com.alrolio.notifications.utils

import com.bumptech.glide.load.engine.GlideException
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.instrumentation.Instrumented
import com.alrolio.utilities.WixGson
import io.sentry.Sentry

@Instrumented
object ErrorReporter {
    const val NOTIFICATION_RECEIVE_SUBJECT = "NotificationReceiveError"
    const val PN_PARSE_SUBJECT = "PushNotificationParseError"
    const val NOTIFY_NEW_NOTIFICATION_SUBJECT = "NotifyNewNotificationError"
    const val PN_ICON_GET_SUBJECT = "PushNotificationIconGetError"
    const val PN_SUBGROUP_ICON_GET_SUBJECT = "PushNotificationSubgroupIconGetError"
    const val SEND_BI_SUBJECT = "SendBiError"
    const val MISSING_FIELDS_SUBJECT = "MissingFieldsError"

    fun reportError(error: String, payload: String, subject: String,
                    exception: Exception, missingFields: List<String> = listOf()) {
        val reportDetailsMap = mutableMapOf<String, Any>(
            "payload" to payload,
            "error" to error,
            "subject" to subject
        )

        if (exception is GlideException) {
            // Null causes become empty strings, and the causes are joined with no separator
            // between them.
            reportDetailsMap["extraCauses"] = exception.rootCauses.joinToString(separator = "") { it?.toString() ?: "" }
        }

        logNotification("Sending error report to NewRelic & Sentry, details: ${WixGson.gson.toJson(reportDetailsMap)}")
        try {
            // Sentry gets a new exception whose message carries the serialized map, not the
            // original exception; a throw here is dropped so that New Relic reporting still runs.
            Sentry.captureException(Exception("Error parsing notification details:${WixGson.gson.toJson(reportDetailsMap)}"))
        } catch (e: Exception) {
        }

        try {
            if (subject == MISSING_FIELDS_SUBJECT) {
                // This is added after the Sentry call, so the missing fields reach New Relic only.
                reportDetailsMap["missingFields"] = missingFields.toString()
            }
            NewRelic.recordHandledException(exception, reportDetailsMap)
            NewRelic.recordCustomEvent(subject, reportDetailsMap)
        } catch (e: Exception) {
        }
    }
}
