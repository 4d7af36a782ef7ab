/*
 * Progress events for a payment: a step reached, a failed step with its local error, or a reader
 * message.
 */
package com.dorterel.model

import com.stripe.stripeterminal.external.models.ReaderInputOptions

sealed class TransactionStatus {
    class Step(val step: PaymentStep) : TransactionStatus()
    class Failed(val step: PaymentStep, val errorCode: LocalErrors, val errorMessage: String? = null) : TransactionStatus()
    class DisplayMessage(val message: ReaderMessage, val options: ReaderInputOptions? = null) : TransactionStatus()
}
