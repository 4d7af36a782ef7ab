/*
 * Drives the card reader SDK from JS calls. It initialises the SDK once, with APIClient as the
 * token provider, discovers readers while keeping the latest list, connects one of them over
 * Bluetooth, and disconnects. discoverDevices must run before connectReader, because serial
 * numbers are matched only against the last reported list.
 */
package com.dorterel

import android.content.Context
import com.dorterel.emitters.DiscoveryEmitter
import com.dorterel.model.LocalErrors
import com.dorterel.utils.Converters
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.SimulateReaderUpdate
import com.stripe.stripeterminal.external.models.SimulatorConfiguration
import com.stripe.stripeterminal.external.models.TerminalException

/** Starts the SDK, finds readers, connects and disconnects them. */
object TerminalDiscovery {
  /**
   * Set to null when discovery ends either way, so cancelDiscovery does nothing once there is no
   * running discovery.
   */
  private var discovery: Cancelable? = null
  /**
   * Replaced on every discovery update, and it stays after discovery ends, so connectReader can
   * still use it.
   */
  private var discoveredReaders: List<Reader> = emptyList()

  // initSdk may run again (resume, location turned on): the SDK is set up once.
  fun initialize(context: Context) {
    if (!Terminal.isInitialized()) Terminal.initTerminal(context, APIClient)
  }

  fun discoverDevices() {
    // The Cancelable is kept for cancelDiscovery. The listener may fire many times before the
    // completion callback runs.
    discovery = Terminal.getInstance().discoverReaders(object : DiscoveryListener {
      override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
        discoveredReaders = readers
        DiscoveryEmitter.onReadersDiscovered(readers)
      }
    }, object : Callback {
      override fun onSuccess() {
        discovery = null
      }

      override fun onFailure(e: TerminalException) {
        discovery = null
        // A cancel through cancelDiscovery also ends here, so JS learns of it as a discovery
        // failure.
        DiscoveryEmitter.onDiscoveryFailed(Converters.fromStripeToLocalError(e.errorCode))
      }
    })
  }

  fun cancelDiscovery() {
    discovery?.cancel(ignoreResult)
  }

  /** Connects a reader found by the last discovery, at the location JS set. */
  fun connectReader(serialNumber: String) {
    // A serial number that is missing from the last list fails at once with OTHER, without calling
    // the SDK.
    val reader = discoveredReaders.firstOrNull { it.serialNumber == serialNumber }
      ?: return DiscoveryEmitter.onReaderConnectionFailed(LocalErrors.OTHER)
    val config = ConnectionConfiguration.BluetoothConnectionConfiguration(APIClient.location)
    Terminal.getInstance().connectBluetoothReader(reader, config, ReaderEventListener(), object : ReaderCallback {
      override fun onSuccess(reader: Reader) = DiscoveryEmitter.onReaderConnected(reader)

      override fun onFailure(e: TerminalException) =
        DiscoveryEmitter.onReaderConnectionFailed(Converters.fromStripeToLocalError(e.errorCode))
    })
  }

  fun getConnectedReader(): Reader? = Terminal.getInstance().connectedReader

  /**
   * The callback gets null on success or the SDK's exception on failure. Nothing is emitted to JS.
   */
  fun disconnectReader(callback: (TerminalException?) -> Unit) {
    Terminal.getInstance().disconnectReader(object : Callback {
      override fun onSuccess() = callback(null)

      override fun onFailure(e: TerminalException) = callback(e)
    })
  }

  /** property names a SimulateReaderUpdate: NONE, UPDATE_AVAILABLE or LOW_BATTERY. */
  fun simulateUpdate(property: String) {
    // valueOf throws IllegalArgumentException for a name that is not a constant of
    // SimulateReaderUpdate.
    Terminal.getInstance().simulatorConfiguration = SimulatorConfiguration(SimulateReaderUpdate.valueOf(property))
  }

  /** For cancels whose outcome reaches JS through the cancelled operation's own callback. */
  internal val ignoreResult = object : Callback {
    override fun onSuccess() {}

    override fun onFailure(e: TerminalException) {}
  }
}
