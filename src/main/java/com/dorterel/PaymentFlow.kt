package com.dorterel

import com.dorterel.emitters.PaymentEmitter
import com.dorterel.model.PaymentStep
import com.dorterel.model.TransactionStatus
import com.dorterel.utils.Converters
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * Takes a payment on the connected reader: retrieves the PaymentIntent named by the client secret
 * JS passes, collects the card, processes the payment. Each step and a failure go to JS.
 */
object PaymentFlow {
  private var collection: Cancelable? = null

  fun startPaymentFlow(clientSecret: String) {
    step(PaymentStep.RetrievePaymentIntent)
    Terminal.getInstance().retrievePaymentIntent(clientSecret, then(PaymentStep.RetrievePaymentIntent) { intent ->
      step(PaymentStep.CollectPaymentMethod)
      collection = Terminal.getInstance().collectPaymentMethod(intent, then(PaymentStep.CollectPaymentMethod) { collected ->
        collection = null
        step(PaymentStep.ProcessPayment)
        Terminal.getInstance().processPayment(collected, then(PaymentStep.ProcessPayment) { step(PaymentStep.Success) })
      })
    })
  }

  /** Stops the card collection; the payment then fails with CANCELED. */
  fun cancelPayment() {
    collection?.cancel(TerminalDiscovery.ignoreResult)
  }

  private fun step(step: PaymentStep) = PaymentEmitter.onSwitchPaymentStep(TransactionStatus.Step(step))

  private fun then(step: PaymentStep, next: (PaymentIntent) -> Unit) = object : PaymentIntentCallback {
    override fun onSuccess(paymentIntent: PaymentIntent) = next(paymentIntent)

    override fun onFailure(e: TerminalException) {
      if (step == PaymentStep.CollectPaymentMethod) collection = null
      PaymentEmitter.onPaymentFailed(TransactionStatus.Failed(step, Converters.fromStripeToLocalError(e.errorCode), e.errorMessage))
    }
  }
}
