/*
 * Drives StripePosModule end to end against the Terminal SDK's simulated readers. It covers how
 * permissions and location gate SDK initialisation, discovery and connection, payment steps and
 * their failures, simulated updates, and the Bluetooth and location broadcasts passed to JS. The
 * helpers set the module up in a fixed order. start grants permissions and turns location on
 * before launch and initSdk. connect sets the location and idles the looper so discovery results
 * arrive, then hands over the token before it connects. Every assertion reads JS events back from
 * App.emitted() as plain maps, in emission order.
 */
package com.dorterel

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import com.alrolio.testing.App
import com.alrolio.testing.TestPromise
import com.dorterel.model.LocalErrors
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.stripe.stripeterminal.Terminal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StripePosModuleTest {
  /**
   * The order matters: the grant arrays passed to onRequestPermissionsResult match these entries
   * one for one.
   */
  private val permissions = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
  )

  // Each test runs as a fresh app process would: the SDK starts uninitialised.
  @Before
  fun freshSdk() {
    // Terminal keeps its instance in a static field. Clearing it by reflection stops an earlier
    // test's initialisation from making Terminal.isInitialized() true here.
    Terminal::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
  }

  /**
   * Both providers are switched together, so "location on" or "off" does not depend on which
   * provider the module checks.
   */
  private fun location(on: Boolean) = shadowOf(App.application.getSystemService(LocationManager::class.java)).run {
    setProviderEnabled(LocationManager.GPS_PROVIDER, on)
    setProviderEnabled(LocationManager.NETWORK_PROVIDER, on)
  }

  private fun start(): StripePosModule {
    shadowOf(App.application).grantPermissions(*permissions)
    location(true)
    App.launch()
    return App.module<StripePosModule>("StripePos").also { it.initSdk() }
  }

  /**
   * Returns the payload of each event with this name, oldest first.
   */
  private fun events(name: String) =
    App.emitted().filter { it.first == name }.map { (it.second as ReadableMap).toHashMap() }

  /**
   * Only the latest discovery payload counts, since discovery can report its reader list more than
   * once.
   */
  @Suppress("UNCHECKED_CAST")
  private fun readers() = events("onReadersDiscovered").last()["readers"] as List<Map<String, Any?>>

  private fun token(secret: String) = Arguments.makeNativeMap(mapOf("secret" to secret))

  /**
   * Emitted payload numbers compare as Double, so the Int error code is converted before
   * comparing.
   */
  private fun code(error: LocalErrors) = error.errorCode.toDouble()

  /** Connects the first simulated reader, with the token JS gives ahead of the request. */
  private fun connect(module: StripePosModule): String {
    module.setLocationId("tml_shop")
    module.discoverReaders()
    // Discovery results are delivered through the main looper, so readers() would find no event
    // until it is idled.
    ShadowLooper.idleMainLooper()
    val serial = readers().first()["serialNumber"] as String
    // The token is set before connectToReader. The next test shows that without it, the connection
    // waits for a token request.
    module.setToken(token("pst_test_1"))
    module.connectToReader(serial)
    return serial
  }

  @Test
  fun initSdkAsksForPermissionsAndInitialisesOnlyWithLocationOn() {
    location(false)
    val activity = App.launch().get()
    val module = App.module<StripePosModule>("StripePos")
    module.initSdk()
    // The request code of the last permission request shows that initSdk asked for permissions.
    assertEquals(StripePosModule.REQUEST_CODE_POS_STRIPE, shadowOf(activity).lastRequestedPermission.requestCode)

    // Bluetooth scan is denied here, and the status reported to JS stays false.
    activity.onRequestPermissionsResult(StripePosModule.REQUEST_CODE_POS_STRIPE, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED))
    assertEquals(false, events("onLocationStatusChanged").last()["status"])
    shadowOf(App.application).grantPermissions(*permissions)
    activity.onRequestPermissionsResult(StripePosModule.REQUEST_CODE_POS_STRIPE, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED))
    // All permissions are now granted, but location is still off, so the status stays false and
    // the SDK stays uninitialised.
    assertEquals(false, events("onLocationStatusChanged").last()["status"])
    assertFalse(Terminal.isInitialized())

    // Turning location on is enough: the SDK is initialised without another initSdk call.
    location(true)
    App.application.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
    ShadowLooper.idleMainLooper()
    assertTrue(Terminal.isInitialized())
    assertEquals(true, events("onLocationStatusChanged").last()["status"])
    assertEquals(3, events("onBluetoothStatusChanged").size) // one per initSdk run
  }

  @Test
  fun connectingUsesTheTokenFromJsAndTheLocationSet() {
    val module = start()
    module.setLocationId("tml_shop")
    module.discoverReaders()
    ShadowLooper.idleMainLooper()
    // No token has been set yet. The module asks JS for one (the last emitted event) and leaves
    // the reader unconnected.
    module.connectToReader(readers().first()["serialNumber"] as String)
    assertEquals("onConnectionTokenRequested", App.emitted().last().first)
    assertNull(Terminal.getInstance().connectedReader)

    module.setToken(token("pst_test_1"))
    // Setting the token completes the pending connection, and the reader carries the location
    // given to setLocationId.
    assertEquals("tml_shop", Terminal.getInstance().connectedReader!!.locationId)
  }

  @Test
  fun readersAreDiscoveredConnectedAndDisconnected() {
    val module = start()
    module.discoverReaders()
    // Cancelling before the looper runs means no reader list is ever emitted, and a single failure
    // with the CANCELED code is.
    module.cancelDiscovery()
    ShadowLooper.idleMainLooper()
    assertTrue(events("onReadersDiscovered").isEmpty())
    assertEquals(code(LocalErrors.CANCELED), events("onDiscoveryFailed").single()["errorCode"])

    val serial = connect(module)
    assertEquals(listOf("Chipper 2X", "Stripe M2", "WisePad 3"), readers().map { it["deviceType"] })
    val connected = events("onReaderConnected").single()
    assertEquals(serial, (connected["connectedReader"] as Map<*, *>)["serialNumber"])
    val reader = TestPromise().also { module.getConnectedReader(it) }
    // The promise resolves with the same map that onReaderConnected carried.
    assertEquals(connected, (reader.value as ReadableMap).toHashMap())

    val disconnected = TestPromise().also { module.disconnectReader(it) }
    assertTrue(disconnected.settled && !disconnected.rejected)
    val again = TestPromise().also { module.disconnectReader(it) }
    // Disconnecting twice rejects the second call. Promise codes are strings, so the error code is
    // compared as text.
    assertEquals(LocalErrors.NOT_CONNECTED_TO_READER.errorCode.toString(), again.rejectCode)
  }

  @Test
  fun paymentWalksThroughItsStepsOrFailsWithALocalCode() {
    val module = start()
    connect(module)
    // A well-formed client secret runs through all five steps on the simulated reader.
    module.startPayment("pi_1_secret_abc")
    ShadowLooper.idleMainLooper()
    assertEquals(
      listOf("RetrievePaymentIntent", "CollectPaymentMethod", "RequestPaymentInput", "ProcessPayment", "Success"),
      events("onPaymentStepChanged").map { it["step"] }
    )
    val messages = events("onReaderMessage")
    assertEquals(listOf("OTHER", "REMOVE_CARD"), messages.map { it["message"] })
    // Only the first reader message carries input options: INSERT, SWIPE and TAP.
    assertEquals(listOf("INSERT", "SWIPE", "TAP"), messages[0]["options"])

    // A malformed secret fails at RetrievePaymentIntent with INVALID_CLIENT_SECRET. pi_2 is
    // cancelled while it collects the payment method, so it fails at that step with CANCELED.
    module.startPayment("not a client secret")
    module.startPayment("pi_2_secret_abc")
    module.cancelPayment()
    ShadowLooper.idleMainLooper()
    assertEquals(
      listOf("RetrievePaymentIntent" to code(LocalErrors.INVALID_CLIENT_SECRET), "CollectPaymentMethod" to code(LocalErrors.CANCELED)),
      events("onPaymentFailed").map { it["step"] to it["errorCode"] }
    )
  }

  @Test
  fun simulatedUpdateIsCheckedAndInstalled() {
    val module = start()
    // With no connected reader, checking for an update rejects with NOT_CONNECTED_TO_READER.
    val notConnected = TestPromise().also { module.checkForUpdate(it) }
    assertEquals(LocalErrors.NOT_CONNECTED_TO_READER.errorCode.toString(), notConnected.rejectCode)

    // The simulated update is chosen before connecting, and the check made after connecting offers
    // it.
    module.simulateUpdate("UPDATE_AVAILABLE")
    connect(module)
    val offered = TestPromise().also { module.checkForUpdate(it) }
    assertEquals(
      mapOf("hasFirmwareUpdate" to true, "hasConfigUpdate" to true, "hasKeyUpdate" to false, "version" to "2.1.1", "timeEstimate" to "2-5 minutes"),
      (offered.value as ReadableMap).toHashMap()
    )
    module.installUpdate()
    ShadowLooper.idleMainLooper()
    assertEquals(1, events("onUpdateInstallStarted").size)
    // Install progress arrives in quarters and ends at 1.0, between the start and finish events.
    assertEquals(listOf(0.25, 0.5, 0.75, 1.0), events("onUpdateProgress").map { it["progress"] })
    assertEquals(1, events("onUpdateInstallFinished").size)
    val none = TestPromise().also { module.checkForUpdate(it) }
    // Once installed, no update remains, and the check resolves with null rather than rejecting.
    assertTrue(none.settled && none.value == null && !none.rejected)
  }

  @Test
  fun bluetoothAndLocationBroadcastsReachJs() {
    // initSdk is not called: launching the app is enough for these broadcasts to reach JS.
    App.launch()
    fun bluetooth(state: Int) = App.application.sendBroadcast(
      Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)
    )
    bluetooth(BluetoothAdapter.STATE_TURNING_OFF)
    bluetooth(BluetoothAdapter.STATE_ON)
    location(false)
    App.application.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
    ShadowLooper.idleMainLooper()
    // STATE_TURNING_OFF is reported as false and STATE_ON as true.
    assertEquals(listOf(false, true), events("onBluetoothStatusChanged").map { it["status"] })
    assertEquals(false, events("onLocationStatusChanged").last()["status"])
  }
}
