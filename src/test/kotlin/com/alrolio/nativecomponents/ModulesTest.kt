/*
 * Exercises the app's native modules one by one after a launch under Robolectric. The modules
 * covered are branded ids, cellular data on shadowed networks, app restart, device constants,
 * image sharing from views, store review, utility calls and the monitoring agent. Each test
 * reaches a module through App.module by its JS name and reads async answers from TestPromise.
 * Work posted to the main looper runs only when ShadowLooper idles it, which is why most checks
 * idle first.
 */
package com.alrolio.nativecomponents

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import com.alrolio.MainActivity
import com.alrolio.branded.dev.R
import com.alrolio.nativecomponents.branded.BrandedAppsModule
import com.alrolio.nativecomponents.restartmanager.RestartAppManager
import com.alrolio.nativecomponents.rndevicedata.RNDeviceDataModule
import com.alrolio.nativecomponents.shareutils.ShareUtilsModule
import com.alrolio.nativecomponents.storeReviewManager.StoreReviewModule
import com.alrolio.nativecomponents.utilities.Utilities
import com.alrolio.newrelic.WixNewRelicModule
import com.alrolio.nativecomponents.cellulardata.CellularDataModule
import com.alrolio.testing.App
import com.alrolio.testing.TestPromise
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.image.ReactImageView
import com.newrelic.agent.android.stats.StatsEngine
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    /**
     * A launch intent whose launchArgs bundle carries metaSiteOverride, which the msid test uses
     * as the highest-priority source.
     */
    private fun launchArgs(msid: String) = Intent(Intent.ACTION_MAIN).putExtra("launchArgs", Bundle().apply { putString("metaSiteOverride", msid) })

    @Test
    fun brandedAppsMsidComesFromLaunchArgsThenOverrideThenResource() {
        App.launch()
        val branded = App.module<BrandedAppsModule>("BrandedApps")
        // With no override and no launch argument, both constants mirror their string resources.
        assertEquals(App.application.getString(R.string.metaSiteId), branded.constants["msid"])
        assertEquals(App.application.getString(R.string.brandedGoogleClientId), branded.constants["googleClientId"])
        // A stored override replaces the resource value, and a later launch argument wins over
        // both.
        branded.overrideMetaSiteId("stored-site", TestPromise())
        assertEquals("stored-site", branded.constants["msid"])
        App.launch(launchArgs("launch-site"))
        assertEquals("launch-site", branded.constants["msid"])
    }

    @Test
    fun cellularDataFollowsFirstMobileNetwork() {
        App.launch()
        val connectivity = shadowOf(App.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Starts from no networks, so only the two networks added below count.
        connectivity.clearAllNetworks()
        // Builds a NetworkInfo of the given type that is available, with subtype 0, and whose
        // states are connected or disconnected together.
        fun info(type: Int, connected: Boolean) = ShadowNetworkInfo.newInstance(
            if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
            if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        connectivity.addNetwork(ShadowNetwork.newInstance(1), info(ConnectivityManager.TYPE_WIFI, true))
        // Wi-Fi is connected but the mobile network is not, so the answer must be false; Wi-Fi
        // alone does not count as cellular data.
        connectivity.addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_MOBILE, false))
        val promise = TestPromise()
        App.module<CellularDataModule>("CellularData").isCellularDataEnabled(promise)
        assertEquals(false, promise.value)
        // Network id 2 is added again, now connected. The same promise is reused, and its value
        // must flip to true.
        connectivity.addNetwork(ShadowNetwork.newInstance(2), info(ConnectivityManager.TYPE_MOBILE, true))
        App.module<CellularDataModule>("CellularData").isCellularDataEnabled(promise)
        assertEquals(true, promise.value)
    }

    @Test
    @Suppress("DEPRECATION")
    fun restartAppStartsMainActivityInNewTaskAndExits() {
        App.launch()
        // The security manager turns System.exit into a SecurityException so that the test JVM
        // survives. checkPermission is emptied so that every other check passes.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            App.module<RestartAppManager>("RestartAppManager").restartApp()
            // The exit runs from a task posted to the main looper, so it surfaces only when the
            // looper is idled, here with status 0.
            val exit = assertThrows(SecurityException::class.java) { ShadowLooper.idleMainLooper() }
            assertEquals("exit 0", exit.message)
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests under the exit
            // trap.
            System.setSecurityManager(previous)
        }
        // The restart must have started MainActivity with FLAG_ACTIVITY_NEW_TASK set.
        val started = shadowOf(App.application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun deviceDataHoldsTheDeviceValues() {
        App.launch()
        // ANDROID_ID is written before the constants are read, so uniqueId must come back as
        // exactly device-1.
        android.provider.Settings.Secure.putString(App.application.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        val constants = App.module<RNDeviceDataModule>("RNDeviceData").constants
        assertEquals("device-1", constants["uniqueId"])
        assertEquals(android.os.Build.VERSION.RELEASE, constants["systemVersion"])
        assertEquals("1.0", constants["appVersion"])
        assertEquals("en-US", constants["deviceLocale"])
        assertEquals(java.util.TimeZone.getDefault().id, constants["timezone"])
        assertEquals(false, constants["isTablet"])
        val numbers = constants["numberFormatSettings"] as ReadableMap
        assertEquals(".", numbers.getString("decimalSeparator"))
        assertEquals(",", numbers.getString("groupingSeparator"))
    }

    /**
     * Creates an RCTImageView under the given tag. When a uri is given, its src array holds that
     * one uri. The native view is returned after the UI block has run.
     */
    private fun createImageView(tag: Int, uri: String?): ReactImageView {
        val uiManager = App.reactContext.getNativeModule(UIManagerModule::class.java)!!
        val props = Arguments.createMap()
        if (uri != null) props.putArray("src", Arguments.createArray().apply { pushMap(Arguments.createMap().apply { putString("uri", uri) }) })
        uiManager.createView(tag, "RCTImageView", 1, props)
        lateinit var view: ReactImageView
        // The view is resolved inside a UI block, which runs only when the looper is idled. If the
        // block has not run, reading view throws UninitializedPropertyAccessException.
        uiManager.addUIBlock { view = it.resolveView(tag) as ReactImageView }
        ShadowLooper.idleMainLooper()
        return view
    }

    @Test
    fun shareImageSharesShownBitmapAndCleansUpOnResult() {
        val activity = App.launch().get()
        val image = createImageView(10, null)
        // Sets a bitmap directly on the image's drawee hierarchy, so the module shares what is
        // shown without loading any source.
        image.hierarchy.setImage(BitmapDrawable(activity.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)), 1f, true)
        val promise = TestPromise()
        App.module<ShareUtilsModule>("ShareUtils").shareImage(10, promise)
        ShadowLooper.idleMainLooper()

        // The module starts a chooser for result. The send intent inside it must carry a URI from
        // the app's file provider authority.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        val send = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.alrolio.branded.dev.shareutils.fileprovider", uri.authority)
        // Exactly one jpg must sit in external_shared while the chooser is open; single() throws
        // if there are none or several.
        val shared = File(App.application.filesDir, "external_shared").listFiles()!!.single()
        assertTrue(shared.name.endsWith(".jpg"))
        // Returning the chooser result must delete the shared file and resolve the promise without
        // rejecting it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        assertFalse(shared.exists())
        assertTrue(promise.settled && !promise.rejected)

        // In a container with no bitmap shown, the image is loaded again from its source; a view without one rejects.
        val file = File(App.application.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Image 21 is created before container 20 and attached through setChildren. shareImage is
        // then called with the container's tag, not the image's.
        createImageView(21, "file://${file.absolutePath}")
        App.reactContext.getNativeModule(UIManagerModule::class.java)!!.apply {
            createView(20, "RCTView", 1, Arguments.createMap())
            setChildren(20, Arguments.createArray().apply { pushInt(21) })
        }
        App.module<ShareUtilsModule>("ShareUtils").shareImage(20, TestPromise())
        ShadowLooper.idleMainLooper()
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)

        // View 30 gets no children, so it has no image at all.
        App.reactContext.getNativeModule(UIManagerModule::class.java)!!.createView(30, "RCTView", 1, Arguments.createMap())
        val noImage = TestPromise()
        App.module<ShareUtilsModule>("ShareUtils").shareImage(30, noImage)
        ShadowLooper.idleMainLooper()
        assertEquals("ShareImageInvalidView", noImage.rejectCode)

        // A remote source is downloaded and shared.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/photo.png") { exchange ->
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody.use { it.write(file.readBytes()) }
            }
            start()
        }
        try {
            createImageView(40, "http://127.0.0.1:${server.address.port}/photo.png")
            App.module<ShareUtilsModule>("ShareUtils").shareImage(40, TestPromise())
            ShadowLooper.idleMainLooper()
            assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound.
            server.stop(0)
        }
    }

    @Test
    fun storeReviewRunsWithoutPlayStore() {
        val activity = App.launch().get()
        // The review request must settle on the main looper without starting any activity and
        // without throwing.
        App.module<StoreReviewModule>("StoreReviewManager").requestReview()
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun utilitiesAnswerFromTheApp() {
        val controller = App.launch()
        val utilities = App.module<Utilities>("Utilities")
        // Three promises receive the app start, onCreate completion and activity start times.
        // These must be positive and non-decreasing in that order, for example 100.0, 120.0,
        // 150.0.
        val times = listOf(TestPromise(), TestPromise(), TestPromise())
        utilities.getAppStartTime(times[0]); utilities.getAppOnCreateCompletionTime(times[1]); utilities.getActivityStartTime(times[2])
        val (start, onCreate, activityStart) = times.map { it.value as Double }
        assertTrue(start > 0 && start <= onCreate && onCreate <= activityStart)

        // Launching mail must open a chooser that wraps an intent in the email app category.
        utilities.launchAndroidMailApp("Send mail")
        val chooser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.hasCategory(Intent.CATEGORY_APP_EMAIL))

        val name = TestPromise().also { utilities.appDisplayName(it) }
        assertEquals("Branded App", name.value)

        // The extra is added to the running activity's intent after launch, so the module has to
        // read the current activity's intent when it is called.
        controller.get().intent.putExtra("source", "push")
        val extra = TestPromise().also { utilities.getLaunchIntentStringExtra("source", it) }
        assertEquals("push", extra.value)
        // Once the activity is destroyed, the same call must reject with the message "No
        // Activity".
        controller.pause().stop().destroy()
        val noActivity = TestPromise().also { utilities.getLaunchIntentStringExtra("source", it) }
        assertEquals("No Activity", noActivity.rejectMessage)
    }

    @Test
    fun newRelicCallsReachTheAgentAndSimulateCrashThrows() {
        App.launch()
        val newRelic = App.module<WixNewRelicModule>("WixNewRelic")
        newRelic.setUserId("user-1")
        newRelic.setInstallationId("installation-1")
        newRelic.recordBreadcrumb("opened", null)
        // The agent does not start here (the build does not instrument the app), but it counts each API call.
        val calls = StatsEngine.notice().statsMap.keys
        listOf("setUserId", "setAttribute(String,String)", "recordBreadcrumb").forEach { api ->
            assertTrue(api, calls.any { it.endsWith("/API/$api") })
        }
        // simulateCrash throws a RuntimeException whose message is "TEST CRASH: " followed by the
        // given text.
        val crash = assertThrows(RuntimeException::class.java) { newRelic.simulateCrash("boom") }
        assertEquals("TEST CRASH: boom", crash.message)
    }
}
