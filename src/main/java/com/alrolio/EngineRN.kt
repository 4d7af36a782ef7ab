/*
 * Gives React Native the app's packages, with developer support turned off. The Square package
 * gets the callback passed into the host and the client id read from the squareClientId string
 * resource. The SMS, Stripe and app-info packages are built once and kept in public fields. So the
 * instances in the package list are the same ones that callers of those fields get.
 */
package com.alrolio

import android.app.Application
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.alrolio.branded.dev.R
import com.alrolio.nativecomponents.rndevicedata.RNDeviceDataPackage
import com.alrolio.nativecomponents.square.SquarePosCallback
import com.alrolio.nativecomponents.square.SquarePosPackage
import com.alrolio.reactnativenotifications.NotificationsPackage
import com.dorterel.StripePosPackage
import com.reactnativeappinfo.AppInfoPackage
import com.reactnativeperflogger.RNPerfLogger
import com.reactnativesms.SmsPackage
import wix.com.mediamanager.react_module.RNMediaManagerPackage

/**
 * The app's React host: every package whose modules and view managers JS reaches is listed here.
 */
class EngineRN(
    application: Application,
    private val posCallback: SquarePosCallback,
    val perfLogger: RNPerfLogger
) : ReactNativeHost(application) {

    val smsPackage = SmsPackage()
    val stripePackage = StripePosPackage()
    val appInfoPackage = AppInfoPackage()

    /**
     * False: no developer menu and no loading from a dev server.
     */
    override fun getUseDeveloperSupport() = false

    /**
     * Each call builds new app-module, Square, device-data, media and notifications packages, but
     * reuses the three packages kept in fields.
     */
    override fun getPackages(): List<ReactPackage> = listOf(
        AppModulesPackage(),
        stripePackage,
        SquarePosPackage(posCallback, application.getString(R.string.squareClientId)),
        RNDeviceDataPackage(),
        RNMediaManagerPackage(),
        NotificationsPackage(),
        appInfoPackage,
        smsPackage
    )
}
