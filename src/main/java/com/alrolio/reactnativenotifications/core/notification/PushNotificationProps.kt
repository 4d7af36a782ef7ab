/*
 * Wraps a push notification's bundle and reads its body and title. A null bundle becomes an empty
 * one, and copy clones the bundle so that the copy shares no state with the original.
 */
package com.alrolio.reactnativenotifications.core.notification

import android.os.Bundle

open class PushNotificationProps(bundle: Bundle?) {
    protected val mBundle: Bundle = bundle ?: Bundle()

    open fun copy(): PushNotificationProps = PushNotificationProps(mBundle.clone() as Bundle)

    /**
     * A copy, so callers cannot change these props.
     */
    open fun asBundle(): Bundle = mBundle.clone() as Bundle

    open fun getBody(): String? = mBundle.getString("body")

    open fun getTitle(): String? = mBundle.getString("title")
}
