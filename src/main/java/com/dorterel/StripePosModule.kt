/*
 * Bridges React Native JavaScript to the Terminal helpers (TerminalDiscovery, PaymentFlow,
 * TerminalUpdate, APIClient) as @ReactMethod calls, and returns results through promises or device
 * events. On creation it registers a receiver for Bluetooth and location-provider changes, plus a
 * lifecycle listener, and reports those states to JS. initSdk wires this module in as the sink of
 * every emitter object, checks runtime permissions and location, and only then initializes
 * discovery. Resume and location-on events retry initSdk when an earlier attempt did not finish.
 */
package com.dorterel

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.dorterel.emitters.DiscoveryEmitter
import com.dorterel.emitters.GeneralEmitter
import com.dorterel.emitters.PaymentEmitter
import com.dorterel.emitters.TokenEmitter
import com.dorterel.emitters.UpdateEmitter
import com.dorterel.model.EventName
import com.dorterel.protocol.EventEmitter
import com.dorterel.utils.Converters
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

class StripePosModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), EventEmitter {

  /**
   * initStatus becomes true once initSdk finds every permission granted and location on.
   * isAttemptedToUse becomes true on the first initSdk call. Together they let resume and location
   * changes retry initialization.
   */
  private var initStatus: Boolean = false
  private var isAttemptedToUse = false;

  /**
   * For Bluetooth, connecting and connected count as on, and disconnecting and disconnected count
   * as off. ERROR, the default when the extra is missing, and any unlisted state send nothing.
   */
  private val bltBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
        val blt = intent?.extras?.getInt(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
        if (blt in listOf(
            BluetoothAdapter.STATE_ON,
            BluetoothAdapter.STATE_TURNING_ON,
            BluetoothAdapter.STATE_CONNECTING,
            BluetoothAdapter.STATE_CONNECTED
          )
        ) sendBLTStatus(true)
        else if (blt in listOf(
            BluetoothAdapter.STATE_OFF,
            BluetoothAdapter.STATE_TURNING_OFF,
            BluetoothAdapter.STATE_DISCONNECTED,
            BluetoothAdapter.STATE_DISCONNECTING
          )
        ) sendBLTStatus(false)
      }
      if (intent?.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
        val state = getLocationEnabledStatus()
        // When location turns on after an attempted but unfinished init, initSdk reruns and sends
        // the location status itself. For example, init is called with GPS off, then the user
        // enables GPS. In every other case only the new status is sent.
        if (state && isAttemptedToUse && !initStatus) initSdk()
        else {
          sendLocationStatus(state)
        }
      }
    }
  }

  init {
    // When the version check fails, no receiver or lifecycle listener is installed at all.
    if (isAndroidVersionSupported()) {
      reactContext.addLifecycleEventListener(object : LifecycleEventListener {
        override fun onHostResume() {
          // This covers returning from the permission dialog or settings. Init is retried only if
          // JS asked before, it has not succeeded, and every permission is now granted; location
          // is rechecked inside initSdk. Discovery is cancelled on every resume regardless.
          if (isAttemptedToUse && !initStatus && getDisabledPermissions().isEmpty()) {
            initSdk()
          }
          cancelDiscovery()
        }

        override fun onHostPause() {}
        override fun onHostDestroy() {
          try {
            // unregisterReceiver throws if the receiver is not registered, and that error is
            // swallowed here.
            reactContext.unregisterReceiver(bltBroadcastReceiver)
          } catch (err: Throwable) {}
        }
      })
      val intentFilter = IntentFilter()
      intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
      intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
      reactContext.registerReceiver(bltBroadcastReceiver, intentFilter)
    }
  }

  /**
   * BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (API S), so
   * older versions check location alone. An empty result means everything is granted.
   */
  private fun getDisabledPermissions(): Array<String> {
    val list = mutableListOf<String>()
    if (!isGranted(ACCESS_FINE_LOCATION)) list.add(ACCESS_FINE_LOCATION)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isGranted(BLUETOOTH_SCAN)) list.add(BLUETOOTH_SCAN)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !isGranted(BLUETOOTH_CONNECT)) list.add(BLUETOOTH_CONNECT)
    return list.toTypedArray()
  }

  @ReactMethod
  fun initSdk() {
    if (!isAndroidVersionSupported()) return;

    // This event goes straight through sendEvent, so it does not depend on the emitters set up
    // next.
    sendBLTStatus(isBluetoothEnabled())

    // The emitters are reset on every call, so they always point at this module instance.
    addEmitters()
    isAttemptedToUse = true;
    val listDisabledPermissions = getDisabledPermissions()
    // There are three outcomes. Missing permissions are requested from the current activity, and
    // the answer returns through StripePosPackage. With location off, false is reported and
    // initStatus stays false. Otherwise init completes and true is reported.
    if (listDisabledPermissions.isEmpty()) {
      val locationState = getLocationEnabledStatus()
      if (!locationState) {
        sendLocationStatus(locationState)
        return;
      }
      // Setting this stops resume and location-change events from calling initSdk again.
      initStatus = true;
      TerminalDiscovery.initialize(reactApplicationContext)
      sendLocationStatus(locationState)
    } else {
      val activity = reactApplicationContext.currentActivity
      // With no attached activity, nothing is requested and no event is sent.
      if (activity !== null)  ActivityCompat.requestPermissions(activity, listDisabledPermissions, REQUEST_CODE_POS_STRIPE);
    }
  }

  @ReactMethod
  fun setToken(tokenMap: ReadableMap?) {
    APIClient.setToken(tokenMap)
  }

  @ReactMethod
  fun setLocationId(locationId: String) {
    APIClient.setLocationId(locationId)
  }

  @ReactMethod
  fun discoverReaders() {
    TerminalDiscovery.discoverDevices()
  }

  @ReactMethod
  fun cancelDiscovery() {
    TerminalDiscovery.cancelDiscovery()
  }

  @ReactMethod
  fun connectToReader(readerSerialNumber: String) {
    TerminalDiscovery.connectReader(readerSerialNumber)
  }

  @ReactMethod
  fun getConnectedReader(promise: Promise) {
    val reader = TerminalDiscovery.getConnectedReader()
    // Whatever getConnectedReader returns, including no reader, is handed to the converter
    // unchanged.
    promise.resolve(Converters.fromConnectedReaderToNativeMap(reader))
  }

  @ReactMethod
  fun disconnectReader(promise: Promise) {
    // On error the promise is rejected with the mapped local error code as both code and message;
    // on success it resolves with null.
    TerminalDiscovery.disconnectReader { e: TerminalException? ->
        e?.let {
          val localError = Converters.fromStripeToLocalError(it.errorCode).errorCode.toString()
          promise.reject(localError, localError)
      } ?: promise.resolve(null)
      }
  }

  @ReactMethod
  fun startPayment(clientSecret: String) {
    PaymentFlow.startPaymentFlow(clientSecret)
  }

  @ReactMethod
  fun cancelPayment() {
    PaymentFlow.cancelPayment()
  }
      @ReactMethod
  fun checkForUpdate(promise: Promise) {
    val callback = {
      update: ReaderSoftwareUpdate?, e: TerminalException? ->
      e?.let {
        val localError = Converters.fromStripeToLocalError(it.errorCode).errorCode.toString()
        promise.reject(localError, localError)
      }
      update?.let {
        promise.resolve(Converters.fromReaderSoftwareUpdateToNativeMap(it))
      } ?: promise.resolve(null)
    }
      TerminalUpdate.checkForUpdate(callback)
  }

  @ReactMethod
  fun installUpdate() {
    TerminalUpdate.installUpdate()
  }

  @ReactMethod
  fun simulateUpdate(simulateProperty: String) {
    TerminalDiscovery.simulateUpdate(simulateProperty)
  }

  /**
   * StripePosPackage calls this when the permission request is not fully granted, and JS sees it
   * as location being off.
   */
  fun onPermissionDenied() {
    sendLocationStatus(false)
  }

  /**
   * JavaScript looks up the module under this name.
   */
  override fun getName(): String = "StripePos"

  /**
   * Every emitter object routes through here once addEmitters has run. The event name is the enum
   * constant's name.
   */
  override fun sendEvent(eventName: EventName, body: WritableMap) {
    reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit(eventName.name, body)
  }

  private fun isGranted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(reactApplicationContext, permission) == PackageManager.PERMISSION_GRANTED

  private fun getLocationEnabledStatus(): Boolean {
    val locationManager = reactApplicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    // Location counts as enabled if either the GPS or the network provider is on.
    return gpsEnabled || networkEnabled
  }

    private fun sendBLTStatus(status: Boolean) {
    this.sendEvent(EventName.onBluetoothStatusChanged, Converters.fromBLTToNativeMap(status))
  }

  private fun sendLocationStatus(status: Boolean) {
    // This uses the same converter as the Bluetooth status, so both events carry the same body
    // shape.
    this.sendEvent(EventName.onLocationStatusChanged, Converters.fromBLTToNativeMap(status))
  }

  private fun addEmitters() {
    GeneralEmitter.setEmitter(this)
    DiscoveryEmitter.setEmitter(this)
    TokenEmitter.setEmitter(this)
    PaymentEmitter.setEmitter(this)
    UpdateEmitter.setEmitter(this)
  }

  companion object {
    /**
     * StripePosPackage matches this code to pick out this module's permission results from other
     * requests.
     */
    const val REQUEST_CODE_POS_STRIPE = 9191

    private const val ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION"
    private const val BLUETOOTH_SCAN = "android.permission.BLUETOOTH_SCAN"
    private const val BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT"
  }
}
