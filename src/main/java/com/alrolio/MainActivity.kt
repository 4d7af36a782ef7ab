/*
 * Sets up the app's single React Native navigation activity and connects the launch intent to the
 * JavaScript side. onCreate shows a splash layout, styles the window and starts the Cast framework
 * only when Google Play services report success. Each onStart first turns a
 * notification-preferences launch into a "notification-settings" deep link. On Android 12+ it then
 * records any push notification carried in the intent, and finally hands the intent's data URI to
 * Branch. Activity and permission results, and every configuration change, are passed on to the
 * application object or broadcast so other components can react.
 */
package com.alrolio

import android.app.Notification
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.webkit.CookieManager

import androidx.core.content.ContextCompat

import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.newrelic.agent.android.instrumentation.Trace
import com.reactnativenavigation.NavigationActivity
import com.alrolio.branded.dev.R
import com.alrolio.nativecomponents.utilities.Utilities
import com.alrolio.notifications.WixNotificationManager
import com.alrolio.notifications.utils.logNotification
import com.alrolio.reactnativenotifications.core.InitialNotificationHolder
import com.alrolio.reactnativenotifications.core.notification.PushNotificationProps
import com.alrolio.utilities.logw

import io.branch.rnbranch.RNBranchModule

class MainActivity : NavigationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Recorded before super.onCreate so the start time covers the framework and navigation
        // setup too.
        Utilities.saveActivityStartTime();

        super.onCreate(savedInstanceState)

        setContentView(R.layout.splash)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and the translucent flag cleared, for
        // setStatusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.appColor))
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        //Make sure (via isGooglePlayServicesAvailable()) that the CastFramework
        //  is available before accessing it.
        guardedInitialiseCastContext()
    }

    /**
     * Any result other than SUCCESS, such as a missing or outdated Play services install, returns
     * false.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        val api = GoogleApiAvailability.getInstance()
        val result = api.isGooglePlayServicesAvailable(getApplication())

        return result == ConnectionResult.SUCCESS //0
    }

    private fun guardedInitialiseCastContext() {
        if (isGooglePlayServicesAvailable()) {
            try {
                CastContext.getSharedInstance(this)
            }
            catch (e: Exception) {
                // The exception is logged and swallowed, so a Cast failure never stops the
                // activity from being created.
                logw("Failed to CastContext.getSharedInstance")
            }
        }
    }


    @Trace
    override fun onStart() {
        super.onStart()
        // Runs before Branch reads the intent below, so a rewritten notification-settings intent
        // reaches initSession as its data URI.
        navigateToNotificationSettingsIfNeed()

        // On Android 12+, handle the push notification bundle passed in the launch intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val pushNotificationBundle = intent.getBundleExtra("pushNotification")
            logNotification("onStart: $pushNotificationBundle")
            if (pushNotificationBundle != null) {
                val pushNotification: PushNotificationProps = PushNotificationProps(pushNotificationBundle)
                InitialNotificationHolder.getInstance().set(pushNotification)

                val isGroupNotification = pushNotificationBundle.getBoolean("isGroup", false)
                // Prefers "extra_notification_id" and falls back to "notificationId"; if neither
                // key is present the !! throws.
                val notificationId = pushNotificationBundle.getString("extra_notification_id") ?: pushNotificationBundle.getString("notificationId")!!
                WixNotificationManager.getInstance().notificationOpened(notificationId, isGroupNotification)
            }
        }

        // Branch integration
        RNBranchModule.initSession(getIntent()?.getData(), this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent in this activity, such as those
        // in onStart, use the newest intent rather than the first launch intent.
        setIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        (applicationContext as? WixApplication)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        (applicationContext as? WixApplication)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Trace
    override fun onStop() {
        super.onStop()
        // Writes cookies held in memory to storage, so they survive if the process is killed while
        // in the background.
        CookieManager.getInstance().flush()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Sent as an implicit broadcast whose action string is "onConfigurationChanged", with the
        // Configuration as a parcelable extra.
        val configurationChangedIntent = Intent("onConfigurationChanged")
        configurationChangedIntent.putExtra("newConfig", newConfig)
        sendBroadcast(configurationChangedIntent)
    }

    private fun navigateToNotificationSettingsIfNeed() {
        if (intent.hasCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)) {
            val deepLinkNotificationSettings = "notification-settings"
            // The rewritten intent covers a cold start where React is not running yet; the event
            // below covers an already running JS context.
            setInitialDeepLink(deepLinkNotificationSettings)
            emitNavigateToDeepLink(deepLinkNotificationSettings)
        }
    }

    private fun setInitialDeepLink(deepLink: String) {
    intent.action = Intent.ACTION_VIEW
    intent.data = Uri.parse(deepLink)
  }

  private fun emitNavigateToDeepLink(deepLink: String) {
    (applicationContext as? WixApplication)?.let {
      // Each step is null-safe, so the event is silently dropped when no React context exists yet.
      it.reactNativeHost?.reactInstanceManager?.currentReactContext?.getJSModule(
        DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
      )
        ?.emit("navigateTo", deepLink)
    }
  }
}
