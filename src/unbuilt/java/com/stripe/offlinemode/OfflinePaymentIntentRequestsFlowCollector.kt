/*
 * Decrypts every list of stored payment intent requests with the repository's request cipher and
 * forwards the decrypted list, reporting decryption failures as a TerminalException carrying
 * errorMessage and the original cause.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.FlowCollector

internal class OfflinePaymentIntentRequestsFlowCollector(
    private val collector: FlowCollector<List<OfflinePaymentIntentRequest>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : FlowCollector<List<OfflinePaymentIntentRequestEntity>> {
    override suspend fun emit(requestEntities: List<OfflinePaymentIntentRequestEntity>) {
        val offlineRequests = try {
            // The cipher is fetched once per list and reused for every entity in it.
            val cipher = repository.offlinePaymentIntentRequestCipher
            // All or nothing: one bad entity throws before emission, so downstream never sees a
            // partial list.
            requestEntities.map { cipher.decrypt(it) }
        } catch (t: Throwable) {
            throw TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                errorMessage,
                t
            )
        }
        // Outside the try, so downstream failures are not relabelled as decryption errors.
        collector.emit(offlineRequests)
    }
}
