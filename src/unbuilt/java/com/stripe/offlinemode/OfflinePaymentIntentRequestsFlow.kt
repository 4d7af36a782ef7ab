/*
 * Turns a flow of stored payment intent request entity lists into decrypted request lists, with
 * OfflinePaymentIntentRequestsFlowCollector decrypting them and using errorMessage to describe any
 * failure.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfflinePaymentIntentRequestsFlow(
    private val flow: Flow<List<OfflinePaymentIntentRequestEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflinePaymentIntentRequest>> {
    override suspend fun collect(collector: FlowCollector<List<OfflinePaymentIntentRequest>>) {
        flow.collect(
            OfflinePaymentIntentRequestsFlowCollector(
                collector,
                repository,
                errorMessage
            )
        )
    }
}
