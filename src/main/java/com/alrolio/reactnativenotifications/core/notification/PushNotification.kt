package com.alrolio.reactnativenotifications.core.notification

import android.content.Context
import android.os.Bundle
import com.facebook.react.ReactApplication
import com.alrolio.reactnativenotifications.core.AppLaunchHelper
import com.alrolio.reactnativenotifications.core.AppLifecycleFacade
import com.alrolio.reactnativenotifications.core.InitialNotificationHolder
import com.alrolio.reactnativenotifications.core.JsIOHelper

abstract class PushNotification(
    protected val mContext: Context,
    bundle: Bundle?,
    protected val mAppLifecycleFacade: AppLifecycleFacade,
    protected val mAppLaunchHelper: AppLaunchHelper,
    protected val mJsIOHelper: JsIOHelper
) : IPushNotification {
    protected val mNotificationProps: PushNotificationProps = createProps(bundle)

    private val reactContext
        get() = (mContext.applicationContext as? ReactApplication)?.reactNativeHost?.reactInstanceManager?.currentReactContext

    /**
     * Posts the notification and tells JS, if it runs, that one arrived.
     */
    override fun onReceived() {
        postNotification(null)
        mJsIOHelper.sendEventToJS("notificationReceived", mNotificationProps.asBundle(), reactContext)
    }

    override fun onOpened() {
        digestNotification()
    }

    /**
     * Shows the notification; returns the id it was posted with.
     */
    abstract fun postNotification(notificationId: Int?): Int

    protected open fun createProps(bundle: Bundle?): PushNotificationProps = PushNotificationProps(bundle)

    /**
     * A visible app is told of the opened notification; otherwise it is kept as the initial
     * notification and the app is launched.
     */
    protected fun digestNotification() {
        if (mAppLifecycleFacade.isAppVisible) {
            mJsIOHelper.sendEventToJS("notificationOpened", mNotificationProps.asBundle(), reactContext)
        } else {
            InitialNotificationHolder.getInstance().set(mNotificationProps)
            mAppLaunchHelper.getLaunchIntent(mContext)?.let { mContext.startActivity(it) }
        }
    }
}
