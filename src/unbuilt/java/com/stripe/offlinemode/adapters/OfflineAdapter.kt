package com.stripe.offlinemode.adapters

import com.stripe.offlinemode.OfflineRepository
import com.stripe.offlinemode.models.OfflineData
import com.stripe.offlinemode.models.OfflineDataFactory
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.proto.model.rest.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntent as SdkPaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.proto.ProtoConverter
import java.lang.reflect.Field
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * Must match the private field name declared on the SDK PaymentIntent, or getDeclaredField throws
 * NoSuchFieldException.
 */
private const val OFFLINE_ID_FIELD_NAME = "offlineId"

/**
 * Get the offlineId field on the SDK PaymentIntent, and re-sets the accessibility to true,
 * so it is not private we can get or set the field's value
 */
private fun getSdkPaymentIntentOfflineIdField(): Field {
    // getDeclaredField sees only fields declared on this class itself, not inherited ones, and the
    // lookup repeats on every call.
    val field = SdkPaymentIntent::class.java.getDeclaredField(OFFLINE_ID_FIELD_NAME)
    field.isAccessible = true
    return field
}

internal fun SdkPaymentIntent.offlineId(): String? {
    // Field.get returns Object, so any non-String value, including null, becomes null.
    val offlineId = getSdkPaymentIntentOfflineIdField()[this]
    return if (offlineId is String) offlineId else null
}

internal fun SdkPaymentIntent.updateOfflineId(offlineId: String?) {
    getSdkPaymentIntentOfflineIdField().set(this, offlineId)
}

/**
 * Converts the PaymentIntent to an SDK PaymentIntent and sets its offlineId field.
 */
internal fun PaymentIntent.withOfflineId(offlineId: String?): SdkPaymentIntent {
    // The offlineId is set after conversion, replacing whatever value the converter left in that
    // field.
    return ProtoConverter.toSdkPaymentIntent(this).apply {
        updateOfflineId(offlineId)
    }
}

/**
 * Combines the [OfflineReader]s, [OfflineConnection]s and [OfflinePaymentIntentRequest]s
 * to sync for an [accountId] in the [OfflineRepository] into a list of [OfflineData].
 */
@Throws(TerminalException::class)
internal fun OfflineRepository.getOfflineData(accountId: String): Flow<List<OfflineData>> =
    combineTransform(
        getOfflineReaders(accountId),
        getOfflineConnections(accountId),
        getOfflinePaymentRequestsToSync(accountId),
    ) { readerData, connectionData, paymentRequests ->
        emit(
            OfflineDataFactory.dataFromConnectionsAndReaders(connectionData, readerData) +
                OfflineDataFactory.dataFromPaymentIntentRequest(paymentRequests)
        )
    }

/**
 * Falls back to offline_id when payment_intent_id is null or empty, e.g. "" and "x" gives "x";
 * throws IllegalArgumentException when both are null.
 */
internal fun OfflinePaymentIntentRequest.paymentId(): String {
    return requireNotNull(payment_intent_id.takeUnless { it.isNullOrEmpty() } ?: offline_id)
}
