/*
 * Wraps the navigation gateway's activity callbacks to count live activities. The count goes up on
 * create and down on destroy, before super in each case. activitiesExist reports whether the count
 * is above zero.
 */
package com.alrolio

import android.app.Activity
import com.facebook.react.ReactNativeHost
import com.reactnativenavigation.react.ReactGateway

/**
 * Counts the activities it has seen created and not yet destroyed.
 */
class WixReactGateway(host: ReactNativeHost) : ReactGateway(host) {
    private var liveActivities = 0

    fun activitiesExist(): Boolean = liveActivities > 0

    override fun onActivityCreated(activity: Activity) {
        liveActivities++
        super.onActivityCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        liveActivities--
        super.onActivityDestroyed(activity)
    }
}
