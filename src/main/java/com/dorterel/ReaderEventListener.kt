/*
 * Receives Bluetooth reader callbacks from the Stripe Terminal SDK and forwards each one to an
 * emitter object: update progress and results go to UpdateEmitter, battery and reader events to
 * GeneralEmitter, and display and input prompts to PaymentEmitter. Most callbacks pass straight
 * through. The display-message callback first maps SDK values to the local ReaderMessage enum, and
 * the input request also switches the payment step. The listener keeps no state of its own.
 */
package com.dorterel

import com.dorterel.emitters.GeneralEmitter
import com.dorterel.emitters.PaymentEmitter
import com.dorterel.emitters.UpdateEmitter
import com.dorterel.model.PaymentStep
import com.dorterel.model.ReaderMessage
import com.dorterel.model.TransactionStatus
import com.stripe.stripeterminal.external.callable.BluetoothReaderListener
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

class ReaderEventListener : BluetoothReaderListener {
  /**
   * The update and error arguments are ignored, so the same finished report is sent whether the
   * install succeeded or failed.
   */
  override fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {
    UpdateEmitter.onReportReaderSoftwareUpdateFinished()
  }

  override fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {
    UpdateEmitter.onReportAvailableUpdate(update)
  }

  override fun onReportLowBatteryWarning() {
    GeneralEmitter.onReportLowBatteryWarning()
  }

  override fun onBatteryLevelUpdate(batteryLevel: Float, batteryStatus: BatteryStatus, isCharging: Boolean) {
    GeneralEmitter.onBatteryLevelUpdate(batteryLevel, batteryStatus, isCharging)
  }

  override fun onReportReaderEvent(event: ReaderEvent) {
    GeneralEmitter.onReportReaderEvent(event)
  }

  override fun onReportReaderSoftwareUpdateProgress(progress: Float) {
    UpdateEmitter.onReportReaderSoftwareUpdateProgress(progress)
  }


  override fun onRequestReaderDisplayMessage(message: ReaderDisplayMessage) {
    // Each listed SDK message maps to the local value of the same name, and any other SDK value
    // falls through to OTHER. Adding a local message therefore needs a branch here.
    val localMessage = when(message) {
      ReaderDisplayMessage.INSERT_CARD-> ReaderMessage.INSERT_CARD
      ReaderDisplayMessage.INSERT_OR_SWIPE_CARD -> ReaderMessage.INSERT_OR_SWIPE_CARD
      ReaderDisplayMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED -> ReaderMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED
      ReaderDisplayMessage.REMOVE_CARD -> ReaderMessage.REMOVE_CARD
      ReaderDisplayMessage.RETRY_CARD -> ReaderMessage.RETRY_CARD
      ReaderDisplayMessage.SWIPE_CARD -> ReaderMessage.SWIPE_CARD
      ReaderDisplayMessage.TRY_ANOTHER_CARD -> ReaderMessage.TRY_ANOTHER_CARD
      ReaderDisplayMessage.TRY_ANOTHER_READ_METHOD -> ReaderMessage.TRY_ANOTHER_READ_METHOD
      else -> ReaderMessage.OTHER
    }
    PaymentEmitter.onChangeReaderMessage(TransactionStatus.DisplayMessage(message = localMessage))
  }

  override fun onRequestReaderInput(options: ReaderInputOptions) {
    // The step switch is emitted before the message, so listeners move to RequestPaymentInput
    // first and then get an OTHER message that carries the SDK's input options.
    PaymentEmitter.onSwitchPaymentStep(TransactionStatus.Step(PaymentStep.RequestPaymentInput))
    PaymentEmitter.onChangeReaderMessage(TransactionStatus.DisplayMessage(message = ReaderMessage.OTHER, options = options))
  }

  override fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {
    // The cancelable handle is not kept, so an install started here cannot be cancelled through
    // this listener.
    UpdateEmitter.onStartInstallingUpdate(update)
  }
}
