/*
 * The two moments of a push: onReceived when it arrives, onOpened when the user taps it.
 */
package com.alrolio.reactnativenotifications.core.notification

interface IPushNotification {
    fun onReceived()

    fun onOpened()
}
