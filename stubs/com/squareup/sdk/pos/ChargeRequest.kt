/* Stand-in for the Square Point of Sale SDK: a charge to hand to the Square app, and the answers the app returns. */
package com.squareup.sdk.pos

import java.util.concurrent.TimeUnit

class ChargeRequest private constructor(
    internal val amount: Int,
    internal val currencyCode: CurrencyCode,
    internal val note: String?,
    internal val requestMetadata: String?,
    internal val tenderTypes: List<TenderType>,
    // null: the Square app stays open until the seller leaves it.
    internal val autoReturnMillis: Long?
) {
    enum class TenderType { CARD, CARD_ON_FILE, CASH, OTHER }

    enum class ErrorCode { TRANSACTION_CANCELED, TRANSACTION_ALREADY_IN_PROGRESS, NOT_LOGGED_IN, INVALID_REQUEST }

    class Success(val clientTransactionId: String?, val serverTransactionId: String?, val requestMetadata: String?)

    class Error(val code: ErrorCode?, val debugDescription: String?, val requestMetadata: String?)

    class Builder(private val amount: Int, private val currencyCode: CurrencyCode) {
        private var note: String? = null
        private var requestMetadata: String? = null
        private var tenderTypes = emptyList<TenderType>()
        private var autoReturnMillis: Long? = null

        fun note(note: String?) = apply { this.note = note }
        fun requestMetadata(metadata: String?) = apply { requestMetadata = metadata }
        // An empty list leaves every tender type allowed.
        fun restrictTendersTo(types: List<TenderType>) = apply { tenderTypes = types }
        fun autoReturn(delay: Long, unit: TimeUnit) = apply { autoReturnMillis = unit.toMillis(delay) }
        fun build() = ChargeRequest(amount, currencyCode, note, requestMetadata, tenderTypes, autoReturnMillis)
    }
}
