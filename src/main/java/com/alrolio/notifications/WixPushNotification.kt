/*
 * Wraps an incoming push bundle so the shared WixNotificationManager decides whether to show it
 * and reports what happened. The bundle is parsed into a payload once, at construction. onReceived
 * checks that payload for silence, validity, the global notification switch and channel blocking,
 * and hands it to the base handler only when every check passes. It then always reports a received
 * event with the reason, if any, that the notification was dropped. Posting gives the payload to
 * the manager unless the app is visible, and opening reports the notification id to the manager.
 */
package com.alrolio.notifications

import android.content.Context
import android.os.Bundle
import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.notifications.storage.models.getMissingMandatoryFields
import com.alrolio.notifications.utils.ErrorReporter
import com.alrolio.notifications.utils.logNotification
import com.alrolio.reactnativenotifications.core.AppLaunchHelper
import com.alrolio.reactnativenotifications.core.AppLifecycleFacade
import com.alrolio.reactnativenotifications.core.JsIOHelper
import com.alrolio.reactnativenotifications.core.notification.PushNotification
import com.alrolio.reactnativenotifications.core.notification.PushNotificationProps

class WixPushNotification(
    context: Context,
    val bundle: Bundle?,
    facade: AppLifecycleFacade,
    helper: JsIOHelper
) :
    PushNotification(context, bundle, facade, AppLaunchHelper(), helper) {

    companion object {
        const val TAG: String = "WixPushNotification"
    }

    private val wixNotificationManager: WixNotificationManager =
        WixNotificationManager.instance

    /**
     * A bundle that fails to parse still produces an object holding the invalid placeholder
     * payload, so parsing errors do not escape construction.
     */
    private val wixNotificationPayload: WixNotificationPayload = try {
        WixNotificationPayload.createFromBundle(bundle ?: Bundle())
    } catch (e: Exception) {
        WixNotificationPayload.EMPTY_INVALID_PAYLOAD
    }

    override fun onReceived() {
        prepareLooperBeforeHandlingNotificationDueToRnBugInDebug()

        // These defaults decide what happens after a failure partway through the checks below. For
        // example, if notificationIsValid throws, the payload still counts as valid, enabled and
        // unblocked. It therefore reaches super.onReceived, while the reason stays "Some error in
        // the code" unless that call fails too.
        var possibleError: String? = null
        var androidCategoryBlocked = false
        var notificationEnabled = true
        var notificationIsValid = true
        var silent = false


        try {
            silent = wixNotificationPayload.isSilent
            notificationIsValid = wixNotificationManager.notificationIsValid(wixNotificationPayload)
            notificationEnabled = wixNotificationManager.areNotificationsEnabled()
            androidCategoryBlocked = wixNotificationManager.isChannelBlocked(wixNotificationPayload)
        } catch (e: Exception) {
            ErrorReporter.reportError(
                e.toString(),
                wixNotificationPayload.toString(),
                ErrorReporter.NOTIFICATION_RECEIVE_SUBJECT,
                e
            )
            possibleError = "Some error in the code"
        }

        // Only the first matching reason is kept, in the order silent, invalid, disabled, blocked.
        // For example, a silent payload with missing fields gets "Silent notification" and no
        // missing-fields report.
        if (silent or !notificationIsValid or !notificationEnabled or androidCategoryBlocked) {
            if (silent) {
                possibleError = "Silent notification"
            } else if (!notificationIsValid) {
                possibleError = "Invalid payload-missing mandatory fields"
                ErrorReporter.reportError(
                    "Invalid payload-missing mandatory fields",
                    wixNotificationPayload.toString(),
                    ErrorReporter.MISSING_FIELDS_SUBJECT,
                    Exception(),
                    wixNotificationPayload.getMissingMandatoryFields()
                )
            } else if (!notificationEnabled) {
                possibleError = "Push notifications are not enabled"
            } else if (androidCategoryBlocked) {
                possibleError = "Android category is blocked"
            }
        } else {
            try {
                // Only this branch passes the notification on to the base handler.
                super.onReceived()
            } catch (e: Exception) {
                ErrorReporter.reportError(
                    e.toString(),
                    wixNotificationPayload.toString(),
                    ErrorReporter.PN_PARSE_SUBJECT,
                    e
                )
                possibleError = "Some error in the code"
            }
        }
        // The received event is sent on every path, whether the notification was shown or not. It
        // carries the last reason set above, or null when none was set.
        try {
            wixNotificationManager.sendBiNotificationReceived(
                wixNotificationPayload,
                notificationEnabled,
                androidCategoryBlocked,
                possibleError
            )
        } catch (e: Exception) {
            ErrorReporter.reportError(
                e.toString(),
                wixNotificationPayload.toString(),
                ErrorReporter.SEND_BI_SUBJECT,
                e
            )
        }
    }

    override fun onOpened() {
        logNotification("Notification opened!")
        super.digestNotification()


        val isGroup = bundle?.getBoolean("isGroup", false) ?: false
        // The id stored in the bundle under extra_notification_id takes precedence over the
        // payload's own id.
        val id = bundle?.getString("extra_notification_id") ?: wixNotificationPayload.notificationId

        wixNotificationManager.notificationOpened(
            id,
            isGroup
        )
    }

    override fun postNotification(notificationId: Int?): Int {
        // App is visible
        if (mAppLifecycleFacade.isAppVisible) {
            logNotification("Ignoring a push notification since app is visible")
            return -1
        }

        wixNotificationManager.notifyWithNewNotification(
            wixNotificationPayload
        )
        return 0
    }

    override fun createProps(bundle: Bundle?): PushNotificationProps {
        // A null bundle is replaced by an empty one, so the props always wrap a non-null bundle.
        return WixPushNotificationProps(bundle ?: Bundle())
    }

    fun getProps(): WixPushNotificationProps {
        return mNotificationProps as WixPushNotificationProps
    }

    /**
     * Currently a no-op.
     */
    private fun prepareLooperBeforeHandlingNotificationDueToRnBugInDebug() {
    }
}
