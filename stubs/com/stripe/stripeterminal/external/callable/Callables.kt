/*
 * Stand-in for the card-reader SDK's listener and callback interfaces (the SDK is not served by the
 * registry): only the members the app calls.
 */
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

/** What a connected Bluetooth reader reports while it works. */
interface BluetoothReaderListener {
  fun onReportAvailableUpdate(update: ReaderSoftwareUpdate)
  fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?)
  fun onReportReaderSoftwareUpdateProgress(progress: Float)
  fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?)
  fun onRequestReaderInput(options: ReaderInputOptions)
  fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage)
  fun onReportReaderEvent(event: ReaderEvent)
  fun onReportLowBatteryWarning()
  fun onBatteryLevelUpdate(batteryLevel: Float, batteryStatus: BatteryStatus, isCharging: Boolean)
}

/** A running operation; cancel reports to callback whether it could still be stopped. */
fun interface Cancelable {
  fun cancel(callback: Callback)
}

interface Callback {
  fun onSuccess()
  fun onFailure(e: TerminalException)
}

interface ReaderCallback {
  fun onSuccess(reader: Reader)
  fun onFailure(e: TerminalException)
}

interface PaymentIntentCallback {
  fun onSuccess(paymentIntent: PaymentIntent)
  fun onFailure(e: TerminalException)
}

interface DiscoveryListener {
  fun onUpdateDiscoveredReaders(readers: List<Reader>)
}

/** The app fetches connection tokens from its backend when the SDK asks for one. */
interface ConnectionTokenProvider {
  fun fetchConnectionToken(callback: ConnectionTokenCallback)
}

interface ConnectionTokenCallback {
  fun onSuccess(token: String)
  fun onFailure(e: ConnectionTokenException)
}
