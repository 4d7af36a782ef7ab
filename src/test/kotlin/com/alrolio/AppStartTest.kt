/*
 * Boots the app under Robolectric and checks its startup. The tests cover the splash and status
 * bar in the app colour, the registration of every native module and view manager, and the routing
 * of activity and permission results to smsPackage and other modules. They also cover the
 * notification preferences deep link and the configuration change broadcast. App launches
 * MainActivity and exposes the React context, the modules and the emitted events.
 */
package com.alrolio

import android.app.Activity
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import androidx.core.content.ContextCompat
import com.alrolio.branded.dev.R
import com.alrolio.nativecomponents.square.SquareReactModule
import com.alrolio.testing.App
import com.dorterel.StripePosModule
import com.facebook.react.bridge.Callback
import com.facebook.react.uimanager.UIManagerModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter, so each test reads the host as it stands after its own launch. The cast throws if
     * the host is not an EngineRN.
     */
    private val engine get() = App.application.reactNativeHost as EngineRN

    @Test
    fun startShowsSplashWithAppColorInStatusBar() {
        val activity = App.launch().get()
        val appColor = ContextCompat.getColor(activity, R.color.appColor)
        // The splash is the content view's first child. Its background must be a ColorDrawable, or
        // the cast on the next line throws.
        val splash = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(appColor, (splash.background as android.graphics.drawable.ColorDrawable).color)
        assertEquals(appColor, activity.window.statusBarColor)
    }

    @Test
    fun reactContextHoldsEveryModuleAndViewManager() {
        App.launch()
        // assertNotNull takes the module name as its message, so a failure names the missing
        // module.
        listOf("BrandedApps", "CellularData", "RestartAppManager", "ShareUtils", "StoreReviewManager", "Utilities",
            "WixNewRelic", "StripePos", "SquarePos", "RNDeviceData", "RNMediaManager", "AppInfo", "UIManager")
            .forEach { assertNotNull(it, App.reactContext.getNativeModule(it)) }
        val uiManager = App.reactContext.getNativeModule(UIManagerModule::class.java)!!
        // The name of each resolved view manager must equal the name it was requested by.
        listOf("UploadItemView", "RNViewfinderView").forEach { assertEquals(it, uiManager.resolveViewManager(it).name) }
    }

    @Test
    fun earlyActivityResultIsReplayedThenResultsArriveAtOnce() {
        // A result delivered before any activity exists must not reach smsPackage yet.
        App.application.onActivityResult(7, Activity.RESULT_OK, null)
        assertNull(engine.smsPackage.lastActivityResult)

        val activity = App.launch().get()
        // Once the activity launches, the held result with request code 7 is replayed to
        // smsPackage.
        assertEquals(7, engine.smsPackage.lastActivityResult!!.requestCode)

        var squareError: Array<out Any?>? = null
        // The callback records the arguments it is called with. After the cancelled charge result
        // it must have been called, and smsPackage must also hold that result code.
        App.module<SquareReactModule>("SquarePos").openSquare(null, null, Callback { squareError = it })
        activity.startActivityForResult(Intent("charge"), SquareReactModule.CHARGE_REQUEST_CODE)
        shadowOf(activity).receiveResult(Intent("charge"), Activity.RESULT_CANCELED, null)
        assertNotNull(squareError)
        assertEquals(Activity.RESULT_CANCELED, engine.smsPackage.lastActivityResult!!.resultCode)
    }

    @Test
    fun permissionResultReachesSmsAndStripe() {
        val activity = App.launch().get()
        // A denied fine location permission under the StripePos request code must reach
        // smsPackage, and the last emitted event must be onLocationStatusChanged.
        activity.onRequestPermissionsResult(StripePosModule.REQUEST_CODE_POS_STRIPE, arrayOf("android.permission.ACCESS_FINE_LOCATION"), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(StripePosModule.REQUEST_CODE_POS_STRIPE, engine.smsPackage.lastPermissionsResult!!.requestCode)
        assertEquals("onLocationStatusChanged", App.emitted().last().first)
    }

    @Test
    fun notificationPreferencesOpenSettingsDeepLink() {
        App.launch()
        // A launch with the notification preferences category must turn the intent into an
        // ACTION_VIEW for notification-settings and emit navigateTo with that target.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)
        val activity = App.launch(intent).get()
        assertEquals(Intent.ACTION_VIEW, activity.intent.action)
        assertEquals(Uri.parse("notification-settings"), activity.intent.data)
        assertTrue(App.emitted().contains("navigateTo" to "notification-settings"))
    }

    @Test
    fun configurationChangeIsBroadcast() {
        val activity = App.launch().get()
        var received: Intent? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received = intent }
        }
        // Listens for the broadcast that the activity must send on a configuration change. The
        // export flag keeps the registration valid on API levels that require one.
        activity.registerReceiver(receiver, IntentFilter("onConfigurationChanged"), Context.RECEIVER_EXPORTED)
        activity.onConfigurationChanged(Configuration(activity.resources.configuration))
        // The broadcast is delivered on the main looper, so the looper is idled before the check;
        // without that, received stays null and !! throws.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertNotNull(received!!.getParcelableExtra<Configuration>("newConfig"))
    }
}
