package com.alrolio.testing

import android.content.Intent
import com.alrolio.MainActivity
import com.alrolio.WixApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Starts the app as a user would: the application is created by Robolectric, then MainActivity is launched. */
object App {
    val application: WixApplication get() = RuntimeEnvironment.getApplication() as WixApplication

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        return controller.setup().also { ShadowLooper.idleMainLooper() }
    }

    val reactContext: ReactContext get() = application.reactNativeHost.reactInstanceManager.currentReactContext!!

    @Suppress("UNCHECKED_CAST")
    fun <T : NativeModule> module(name: String): T = reactContext.getNativeModule(name) as T

    /** The events the app has emitted to JS through RCTDeviceEventEmitter, as (name, body) pairs. */
    fun emitted(): List<Pair<String, Any?>> = reactContext.jsCalls
        .filter { it.module == "RCTDeviceEventEmitter" && it.method == "emit" }
        .map { it.args[0] as String to it.args[1] }
}

/** A promise as JS would hold it: settled once, with its value or its rejection. */
class TestPromise : Promise {
    var settled = false
    var value: Any? = null
    var rejectCode: String? = null
    var rejectMessage: String? = null
    var rejectError: Throwable? = null

    override fun resolve(value: Any?) { settled = true; this.value = value }
    override fun reject(code: String?, message: String?) { settled = true; rejectCode = code; rejectMessage = message }
    override fun reject(throwable: Throwable?) { settled = true; rejectError = throwable }
    override fun reject(message: String?) { settled = true; rejectMessage = message }
    val rejected get() = settled && (rejectCode != null || rejectMessage != null || rejectError != null)
}
