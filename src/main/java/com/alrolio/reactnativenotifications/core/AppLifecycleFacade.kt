/*
 * Tells PushNotification whether the app counts as visible. When it is, an opened push becomes a
 * JS event; otherwise the app is launched.
 */
package com.alrolio.reactnativenotifications.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.ReactApplication

interface AppLifecycleFacade {
    val isAppVisible: Boolean
}

/**
 * Holds the app's facade: the app is visible while the React context's current activity is resumed.
 */
object AppLifecycleFacadeHolder {
    /**
     * init must run before isAppVisible is read; NotificationOpenService calls it in onCreate.
     */
    private lateinit var application: ReactApplication

    private val facade = object : AppLifecycleFacade {
        // False when there is no React context, no current activity, or an activity that is not a
        // LifecycleOwner.
        override val isAppVisible: Boolean
            get() = (application.reactNativeHost.reactInstanceManager.currentReactContext?.currentActivity as? LifecycleOwner)
                ?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) ?: false
    }

    fun init(application: ReactApplication) {
        this.application = application
    }

    fun get(): AppLifecycleFacade = facade
}
