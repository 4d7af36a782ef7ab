/*
 * Stand-in for the card-reader SDK's entry point (the SDK is not served by the registry). It runs
 * simulated Bluetooth readers and simulated payment servers in the app's process: reader work is
 * posted step by step to the main looper, server answers come at once.
 */
package com.stripe.stripeterminal

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.SimulateReaderUpdate
import com.stripe.stripeterminal.external.models.SimulatorConfiguration
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode

class Terminal private constructor(private val tokenProvider: ConnectionTokenProvider) {
  private val simulatedReaders = listOf(DeviceType.CHIPPER_2X, DeviceType.STRIPE_M2, DeviceType.WISEPAD_3)
    .mapIndexed { i, type -> Reader(type, "SIM-${type.name}-${i + 1}", "2.1.0", 0.8f) }
  private var discovery: Callback? = null
  private var readerListener: BluetoothReaderListener? = null

  var connectedReader: Reader? = null
    private set

  /** Applies to the reader connected now and to every later connection. */
  var simulatorConfiguration = SimulatorConfiguration()
    set(value) {
      field = value
      connectedReader?.let(::simulate)
    }

  fun discoverReaders(listener: DiscoveryListener, callback: Callback): Cancelable {
    discovery = callback
    runOnReader(listOf({ if (discovery === callback) listener.onUpdateDiscoveredReaders(simulatedReaders) }))
    return Cancelable { done ->
      if (discovery !== callback) return@Cancelable done.onFailure(failure(TerminalErrorCode.CANCEL_FAILED, "Discovery is not running"))
      discovery = null
      callback.onFailure(failure(TerminalErrorCode.CANCELED, "Discovery canceled"))
      done.onSuccess()
    }
  }

  /** Each connection opens a session with a new connection token from the app. */
  fun connectBluetoothReader(
    reader: Reader,
    config: ConnectionConfiguration.BluetoothConnectionConfiguration,
    listener: BluetoothReaderListener,
    callback: ReaderCallback,
  ) {
    if (connectedReader != null) return callback.onFailure(failure(TerminalErrorCode.ALREADY_CONNECTED_TO_READER, "A reader is already connected"))
    tokenProvider.fetchConnectionToken(object : ConnectionTokenCallback {
      override fun onFailure(e: ConnectionTokenException) =
        callback.onFailure(failure(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, e.message.orEmpty()))

      override fun onSuccess(token: String) {
        // The servers know connection tokens as "pst_..." secrets and locations as "tml_..." ids.
        if (!token.startsWith("pst_")) return callback.onFailure(failure(TerminalErrorCode.STRIPE_API_ERROR, "Invalid connection token"))
        if (!config.locationId.startsWith("tml_")) return callback.onFailure(failure(TerminalErrorCode.STRIPE_API_ERROR, "No such location: '${config.locationId}'"))
        discovery?.onSuccess()
        discovery = null
        reader.locationId = config.locationId
        simulate(reader)
        connectedReader = reader
        readerListener = listener
        callback.onSuccess(reader)
        val level = reader.batteryLevel ?: 1f
        listener.onBatteryLevelUpdate(level, if (level < LOW_BATTERY) BatteryStatus.LOW else BatteryStatus.NOMINAL, false)
        if (level < LOW_BATTERY) listener.onReportLowBatteryWarning()
        reader.availableUpdate?.let(listener::onReportAvailableUpdate)
      }
    })
  }

  fun disconnectReader(callback: Callback) {
    if (connectedReader == null) return callback.onFailure(notConnected())
    connectedReader = null
    readerListener = null
    callback.onSuccess()
  }

  /**
   * The SDK fetches the intent from Stripe's API; this stub only checks the secret's form and
   * always reports REQUIRES_PAYMENT_METHOD, so "pi_1_secret_x" gives intent "pi_1", while a secret
   * without "_secret_" yields an empty id and fails.
   */
  fun retrievePaymentIntent(clientSecret: String, callback: PaymentIntentCallback) {
    // A client secret reads "<intent id>_secret_<key>".
    val id = clientSecret.substringBefore("_secret_", "")
    if (!id.startsWith("pi_")) return callback.onFailure(failure(TerminalErrorCode.INVALID_CLIENT_SECRET, "Invalid client secret"))
    callback.onSuccess(PaymentIntent(id, PaymentIntentStatus.REQUIRES_PAYMENT_METHOD))
  }

  /** The simulated reader asks for a card, reads an inserted chip and asks to remove it. */
  fun collectPaymentMethod(intent: PaymentIntent, callback: PaymentIntentCallback): Cancelable {
    val listener = readerListener
    if (listener == null) {
      callback.onFailure(notConnected())
      return Cancelable { it.onFailure(failure(TerminalErrorCode.CANCEL_FAILED, "Nothing to cancel")) }
    }
    return runOnReader(listOf(
      { listener.onRequestReaderInput(ReaderInputOptions(ReaderInputOptions.ReaderInputOption.entries)) },
      { listener.onReportReaderEvent(ReaderEvent.CARD_INSERTED) },
      { listener.onRequestReaderDisplayMessage(ReaderDisplayMessage.REMOVE_CARD) },
      { listener.onReportReaderEvent(ReaderEvent.CARD_REMOVED) },
      { callback.onSuccess(PaymentIntent(intent.id, PaymentIntentStatus.REQUIRES_CONFIRMATION)) },
    )) { callback.onFailure(failure(TerminalErrorCode.CANCELED, "Payment collection canceled")) }
  }

  /**
   * The SDK confirms the payment with Stripe, which can decline it; here any intent in
   * REQUIRES_CONFIRMATION succeeds at once, even with no reader connected.
   */
  fun processPayment(intent: PaymentIntent, callback: PaymentIntentCallback) {
    if (intent.status != PaymentIntentStatus.REQUIRES_CONFIRMATION) {
      return callback.onFailure(failure(TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT, "${intent.id} has no collected payment method"))
    }
    callback.onSuccess(PaymentIntent(intent.id, PaymentIntentStatus.REQUIRES_CAPTURE))
  }

  /** Installs the connected reader's available update; a reader low on battery refuses. */
  fun installAvailableUpdate() {
    val reader = connectedReader ?: return
    val listener = readerListener ?: return
    val update = reader.availableUpdate ?: return
    val steps = mutableListOf<() -> Unit>({ listener.onStartInstallingUpdate(update, null) })
    if ((reader.batteryLevel ?: 1f) < LOW_BATTERY) {
      steps += { listener.onFinishInstallingUpdate(update, failure(TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW, "Battery too low")) }
    } else {
      steps += (1..4).map { quarter -> { listener.onReportReaderSoftwareUpdateProgress(quarter / 4f) } }
      steps += {
        reader.softwareVersion = update.version
        reader.availableUpdate = null
        listener.onFinishInstallingUpdate(update, null)
      }
    }
    runOnReader(steps)
  }

  private fun simulate(reader: Reader) {
    val offer = simulatorConfiguration.update
    reader.batteryLevel = if (offer == SimulateReaderUpdate.LOW_BATTERY) 0.05f else 0.8f
    // The offered update is the next patch version, with new firmware and configuration.
    val version = reader.softwareVersion
    reader.availableUpdate = if (offer == SimulateReaderUpdate.NONE) null else ReaderSoftwareUpdate(
      version.substringBeforeLast('.') + "." + (version.substringAfterLast('.').toInt() + 1),
      setOf(ReaderSoftwareUpdate.UpdateComponent.FIRMWARE, ReaderSoftwareUpdate.UpdateComponent.CONFIG),
    )
  }

  /** Runs reader steps one per main-looper turn; cancelling stops the rest and calls onCancel. */
  private fun runOnReader(steps: List<() -> Unit>, onCancel: () -> Unit = {}): Cancelable {
    val handler = Handler(Looper.getMainLooper())
    var next = 0
    var stopped = false
    fun post() {
      handler.post {
        if (!stopped && next < steps.size) {
          steps[next++]()
          post()
        }
      }
    }
    post()
    return Cancelable { done ->
      if (stopped || next >= steps.size) return@Cancelable done.onFailure(failure(TerminalErrorCode.CANCEL_FAILED, "Nothing to cancel"))
      stopped = true
      onCancel()
      done.onSuccess()
    }
  }

  private fun notConnected() = failure(TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")

  private fun failure(code: TerminalErrorCode, message: String) = TerminalException(code, message)

  companion object {
    private const val LOW_BATTERY = 0.1f
    private var instance: Terminal? = null

    // The context argument is ignored here, and the SDK's own initializer also takes a log level
    // and a terminal listener.
    fun initTerminal(context: Context, tokenProvider: ConnectionTokenProvider) {
      check(instance == null) { "Terminal is already initialized" }
      instance = Terminal(tokenProvider)
    }

    fun isInitialized() = instance != null

    fun getInstance(): Terminal = checkNotNull(instance) { "Terminal is not initialized" }
  }
}
