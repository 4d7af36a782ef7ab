package com.dorterel.emitters

import com.dorterel.model.EventName
import com.dorterel.model.TransactionStatus
import com.facebook.react.bridge.Arguments

/** The payment's steps, the reader's messages to the customer and the payment's failure. */
object PaymentEmitter : Emitter() {
  fun onSwitchPaymentStep(status: TransactionStatus.Step) =
    send(EventName.onPaymentStepChanged, Arguments.makeNativeMap(mapOf("step" to status.step.name)))

  // options is set when the reader asks for a card: the ways the card may be presented.
  fun onChangeReaderMessage(status: TransactionStatus.DisplayMessage) = send(EventName.onReaderMessage, Arguments.makeNativeMap(
    mapOf("message" to status.message.name, "options" to status.options?.options?.map { it.name })
  ))

  fun onPaymentFailed(status: TransactionStatus.Failed) = send(EventName.onPaymentFailed, Arguments.makeNativeMap(
    mapOf("step" to status.step.name, "errorCode" to status.errorCode.errorCode, "errorMessage" to status.errorMessage)
  ))
}
