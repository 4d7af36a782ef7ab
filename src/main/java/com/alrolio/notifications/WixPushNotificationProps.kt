package com.alrolio.notifications

import android.os.Bundle
import com.alrolio.reactnativenotifications.core.notification.PushNotificationProps

/**
 * Props that expose the raw bundle and report an empty title and body.
 */
class WixPushNotificationProps(bundle: Bundle?) : PushNotificationProps(bundle) {
    override fun copy(): WixPushNotificationProps {
        // The copy gets a cloned bundle, so adding or removing keys in it leaves the original
        // unchanged.
        return WixPushNotificationProps(mBundle.clone() as Bundle)
    }

    override fun asBundle(): Bundle {
        // Returns the live bundle, not a copy; caller changes show up in these props.
        return mBundle
    }

    /**
     * Always empty; the body is not taken from the props.
     */
    override fun getBody(): String? {
        return ""
    }

    /**
     * Always empty, same as the body.
     */
    override fun getTitle(): String? {
        return ""
    }
}
