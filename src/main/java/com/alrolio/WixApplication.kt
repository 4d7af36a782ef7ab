/*
 * Builds the app-wide React Native host and wires native payment, SMS, notification and sharing
 * hooks into it. onCreate must create the custom host before calling super, because
 * getReactNativeHost returns that lateinit field. After super it sets RTL, monitoring, Branch,
 * notification storage, networking and WebView options. Activity results that arrive before a
 * React context exists are queued in pendingResults and replayed once the context is initialized.
 * Permission results go straight to the host's SMS and Stripe packages, and the latest FCM token
 * is kept in a volatile property.
 */
package com.alrolio

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView

import cl.json.ShareApplication

import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.i18nmanager.I18nUtil
import com.facebook.react.modules.network.OkHttpClientProvider
import com.newrelic.agent.android.NewRelic
import com.reactnativenavigation.NavigationApplication
import com.reactnativenavigation.react.ReactGateway
import com.reactnativeperflogger.RNPerfLogger
import com.reactnativesumuppos.SumUpPOSState
import com.alrolio.activity.PendingActivityResult
import com.alrolio.nativecomponents.i18n.WixI18n
import com.alrolio.nativecomponents.square.SquarePosCallback
import com.alrolio.nativecomponents.utilities.Utilities
import com.alrolio.notifications.DefaultDispatcherProvider
import com.alrolio.notifications.WixNotificationManager
import com.alrolio.notifications.WixPushNotification
import com.alrolio.notifications.WixPushNotificationsDrawer
import com.alrolio.notifications.storage.actions.RoomNotificationStorageActions
import com.alrolio.notifications.storage.db.WixNotificationsDB
import com.alrolio.okhttp.WixOkHttpClientFactory
import com.alrolio.reactnativenotifications.core.AppLaunchHelper
import com.alrolio.reactnativenotifications.core.AppLifecycleFacade
import com.alrolio.reactnativenotifications.core.AppLifecycleFacadeHolder
import com.alrolio.reactnativenotifications.core.JsIOHelper
import com.alrolio.reactnativenotifications.core.notification.INotificationsApplication
import com.alrolio.reactnativenotifications.core.notification.IPushNotification
import com.alrolio.reactnativenotifications.core.notificationdrawer.INotificationsDrawerApplication
import com.alrolio.reactnativenotifications.core.notificationdrawer.IPushNotificationsDrawer
import com.alrolio.reactnativenotifications.fcm.IFcmTokenListenerApplication

import io.branch.referral.Branch

import org.wonday.orientation.OrientationActivityLifecycle

class WixApplication : NavigationApplication(), INotificationsApplication, INotificationsDrawerApplication, ShareApplication,
    ReactInstanceEventListener, IFcmTokenListenerApplication {

  /**
   * Volatile so a token written by the FCM callback is visible to readers on other threads; it
   * stays empty until the first token arrives.
   */
  @Volatile
  var fcmToken = ""
    private set

  private lateinit var engineRNHost: EngineRN
  private var perfLogger: RNPerfLogger? = null
  private val posCallback = SquarePosCallback()
  /**
   * Buffers activity results received while currentReactContext is null; emptied in
   * onReactContextInitialized.
   */
  private val pendingResults = mutableListOf<PendingActivityResult>()
  /**
   * A getter, re-evaluated on every access, so it reflects whether the React instance exists right
   * now.
   */
  private val currentReactContext get() = reactNativeHost.reactInstanceManager.currentReactContext

  companion object {
    fun isOrangeVersion(): Boolean = "development" == "development"

    private fun initializeFlipper(context: Context, manager: ReactInstanceManager) {
    }

    init {
      // Runs once when the companion is first initialized, recording the time before onCreate.
      Utilities.saveAppStartTime()
    }
  }

  override fun onCreate() {
    perfLogger = RNPerfLogger()
    // Assigned before super.onCreate so a getReactNativeHost call during that super call finds it
    // set; reading the lateinit field earlier would throw UninitializedPropertyAccessException.
    engineRNHost = EngineRN(this, posCallback, perfLogger!!)
    super.onCreate()

    checkAndSetRTLSettings()
    // Registers this object so onReactContextInitialized fires and flushes queued activity
    // results.
    reactNativeHost.reactInstanceManager.addReactInstanceEventListener(this)

    // The key is looked up by resource name at runtime; if no "newRelicKey" string exists,
    // getIdentifier returns 0 and getString throws Resources.NotFoundException.
    val newRelicKey = baseContext.resources.getString(
      baseContext.resources.getIdentifier(
        "newRelicKey",
        "string",
        packageName
      )
    )

    NewRelic.withApplicationToken(
      newRelicKey
    ).withLoggingEnabled(true).start(this)

    // init branch
    Branch.getAutoInstance(this)

    // Initialize notification manager with its storage
    val notificationStorageActions = RoomNotificationStorageActions(
      WixNotificationsDB.getInstance(baseContext).wixNotificationsDAO(),
      DefaultDispatcherProvider()
    )
    WixNotificationManager.getInstance()
      .initialize(baseContext, notificationStorageActions)

    // React Native's networking layer then builds its OkHttp clients from this factory.
    OkHttpClientProvider.setOkHttpClientFactory(WixOkHttpClientFactory(baseContext))

    SumUpPOSState.initSumUp(this)

    // Give WebViews of non-main processes their own data directory suffix.
    setupWebView()

    registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())

    Utilities.saveAppOnCreateCompletionTime();

    initializeFlipper(this, reactNativeHost.reactInstanceManager);
  }

  private fun setupWebView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // Application.getProcessName only exists from API 28, hence the version check.
      val processName: String = getProcessName()
      // Only secondary processes get a suffix, because Android allows one process per WebView data
      // directory.
      if (packageName != Application.getProcessName()) {
        WebView.setDataDirectorySuffix(processName)
      }
    }
    WebView.setWebContentsDebuggingEnabled(false)
  }

  private fun checkAndSetRTLSettings(){
    // Only apps that declare an RTL setting change it; allowRTL and forceRTL always receive the
    // same value.
    if (WixI18n.hasRTL(baseContext)) {
      val isRTL = WixI18n.isRTL(baseContext)
      I18nUtil.getInstance().allowRTL(baseContext, isRTL)
      I18nUtil.getInstance().forceRTL(baseContext, isRTL)
    }
  }


  override fun getReactNativeHost(): ReactNativeHost = engineRNHost

  override fun getPushNotification(context: Context, bundle: Bundle, defaultFacade: AppLifecycleFacade, defaultAppLaunchHelper: AppLaunchHelper): IPushNotification {
    // The supplied defaultFacade and defaultAppLaunchHelper are ignored in favor of the held
    // facade and a new JsIOHelper.
    return WixPushNotification(context, bundle, AppLifecycleFacadeHolder.get(), JsIOHelper())
  }

  override fun getPushNotificationsDrawer(context: Context, defaultAppLaunchHelper: AppLaunchHelper): IPushNotificationsDrawer {
    return WixPushNotificationsDrawer(context)
  }

  /**
   * Called from the activity; a result is handled at once if React is ready, otherwise queued so
   * it is not lost during startup.
   */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (currentReactContext != null){
      handleActivityResult(requestCode, resultCode, data)
    }
    else{
      pendingResults.add(PendingActivityResult(requestCode, resultCode, data))
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    engineRNHost.smsPackage.onRequestPermissionsResult(requestCode, permissions, grantResults)
    engineRNHost.stripePackage.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun getFileProviderAuthority(): String {
      // For example, a package named "com.example" gives "com.example.provider".
      return applicationContext.packageName + ".provider";
  }

  override fun onReactContextInitialized(context: ReactContext) {
    // Replays queued results in arrival order, then clears the list so none is handled twice.
    for (pendingResult in pendingResults) {
      handleActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data)
    }
    pendingResults.clear()
  }

  private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
    // Both the Square callback and the SMS package see every result; each presumably ignores
    // request codes that are not its own.
    posCallback.onActivityResult(requestCode, resultCode, data)
    engineRNHost.smsPackage.onActivityResult(requestCode, resultCode, data)
  }

  override fun createReactGateway(): ReactGateway {
    return WixReactGateway(reactNativeHost).also { gateway ->
      engineRNHost.appInfoPackage.activitiesExistChecker = { gateway.activitiesExist() }
    }
  }

  override fun onNewFCMToken(token: String) {
    fcmToken = token
  }
}
