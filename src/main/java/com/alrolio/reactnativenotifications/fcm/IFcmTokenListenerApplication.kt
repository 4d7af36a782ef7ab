/*
 * Lets the application receive each new FCM token that the messaging service gets.
 */
package com.alrolio.reactnativenotifications.fcm

interface IFcmTokenListenerApplication {
    fun onNewFCMToken(token: String)
}
