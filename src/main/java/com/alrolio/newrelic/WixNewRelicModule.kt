/*
 * Exposes a few New Relic agent calls to React Native JavaScript: identifying the user, tagging
 * the session with two custom attributes, recording breadcrumbs and forcing a test crash. Each
 * method forwards straight to the static NewRelic agent and returns its result, and the module
 * keeps no state of its own.
 */
package com.alrolio.newrelic

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableNativeMap
import com.newrelic.agent.android.NewRelic

internal class WixNewRelicModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up in NativeModules under this name.
     */
    override fun getName() = "WixNewRelic"

    @ReactMethod
    fun setUserId(userId: String?): Boolean {
        return NewRelic.setUserId(userId)
    }

    @ReactMethod
    fun setInstallationId(installationId: String?): Boolean {
        return NewRelic.setAttribute("installationId", installationId)
    }

    @ReactMethod
    fun setBrandedMSID(msid: String?): Boolean {
        return NewRelic.setAttribute("brandedAppMsid", msid)
    }

    @ReactMethod
    fun simulateCrash(crashName: String?) {
        NewRelic.crashNow("TEST CRASH: $crashName")
    }

    @ReactMethod
    fun recordBreadcrumb(name: String?, attributes: ReadableMap?): Boolean {
        // Without attributes only the name is recorded; otherwise the bridge map is turned into a
        // HashMap for the agent.
        return if (attributes == null) {
            NewRelic.recordBreadcrumb(name)
        } else NewRelic.recordBreadcrumb(name, (attributes as ReadableNativeMap).toHashMap())
    }
}
