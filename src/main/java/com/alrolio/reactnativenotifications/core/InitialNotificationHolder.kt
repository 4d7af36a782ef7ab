package com.alrolio.reactnativenotifications.core

import com.alrolio.reactnativenotifications.core.notification.PushNotificationProps

/**
 * The notification the app was opened from, kept until JS fetches it.
 */
class InitialNotificationHolder private constructor() {
    @Volatile
    private var notification: PushNotificationProps? = null

    fun set(props: PushNotificationProps) {
        notification = props
    }

    fun get(): PushNotificationProps? = notification

    companion object {
        private val INSTANCE = InitialNotificationHolder()

        fun getInstance() = INSTANCE
    }
}
