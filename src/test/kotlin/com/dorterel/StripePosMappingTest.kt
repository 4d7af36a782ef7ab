/*
 * Tests under Robolectric how Converters turns Stripe Terminal error codes, readers and software
 * updates into local errors and JS maps, and how ReaderEventListener forwards reader prompts to
 * JS. The first test only calls converters. The second launches the app and runs initSdk before it
 * creates the listener, so the events the listener emits reach App.emitted(), where the test reads
 * them back in order.
 */
package com.dorterel

import com.alrolio.testing.App
import com.dorterel.model.LocalErrors
import com.dorterel.utils.Converters
import com.facebook.react.bridge.ReadableMap
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StripePosMappingTest {
  @Test
  fun convertersMapErrorsReadersAndUpdates() {
    // Every SDK code keeps its name locally, decline codes gain PAYMENT_, UNSUPPORTED_OPERATION is OTHER.
    for (code in TerminalErrorCode.entries) {
      // The SDK code's name is the assertion message, so a failure names the code that mapped to
      // an unexpected local error.
      val local = Converters.fromStripeToLocalError(code).name
      assertTrue(code.name, local == code.name || local == "PAYMENT_${code.name}" ||
        (code == TerminalErrorCode.UNSUPPORTED_OPERATION && local == LocalErrors.OTHER.name))
    }
    // With no serial and no battery level, the expected map shows the defaults: serial "N/A",
    // battery 1.0 as a Double, and CHIPPER_1X reported as deviceType "Other".
    val bare = Reader(DeviceType.CHIPPER_1X, null, "1.0.0", null)
    assertEquals(
      mapOf("connectedReader" to mapOf("serialNumber" to "N/A", "batteryLevel" to 1.0, "deviceSoftwareVersion" to "1.0.0", "deviceType" to "Other")),
      Converters.fromConnectedReaderToNativeMap(bare)!!.toHashMap()
    )
    assertEquals("WisePad 3", Converters.fromReaderToReaderWithDefaults(Reader(DeviceType.WISEPAD_3, "S", "1.0.0", 0.5f)).deviceType)
    // A null reader or update gives null rather than an empty map.
    assertNull(Converters.fromConnectedReaderToNativeMap(null))
    assertNull(Converters.fromReaderSoftwareUpdateToNativeMap(null))
  }

  @Test
  fun readerMessagesReachJsAsLocalMessages() {
    App.launch()
    App.module<StripePosModule>("StripePos").initSdk() // attaches the emitters
    val listener = ReaderEventListener()
    // Every display message is sent in enum order, so the first emitted events line up one-to-one
    // with ReaderDisplayMessage.entries.
    ReaderDisplayMessage.entries.forEach(listener::onRequestReaderDisplayMessage)
    listener.onRequestReaderInput(ReaderInputOptions(listOf(ReaderInputOptions.ReaderInputOption.SWIPE)))

    // Events with other names are dropped, and the rest keep their emission order.
    val events = App.emitted().filter { it.first in listOf("onReaderMessage", "onPaymentStepChanged") }
      .map { it.first to (it.second as ReadableMap).toHashMap() }
    val expected = ReaderDisplayMessage.entries.map { if (it == ReaderDisplayMessage.CHECK_MOBILE_DEVICE) "OTHER" else it.name }
    // The input request emits the last two events, so dropLast(2) leaves only the display-message
    // events.
    assertEquals(expected, events.dropLast(2).map { it.second["message"] })
    // One input request yields a step change to RequestPaymentInput and then a reader message
    // "OTHER" carrying the option names.
    assertEquals(
      listOf("onPaymentStepChanged" to mapOf("step" to "RequestPaymentInput"), "onReaderMessage" to mapOf("message" to "OTHER", "options" to listOf("SWIPE"))),
      events.takeLast(2)
    )
  }
}
