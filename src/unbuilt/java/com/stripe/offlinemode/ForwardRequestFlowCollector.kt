/*
 * Resolves each stored payment intent request into a forward request through the repository and
 * emits it, one output per input, in order.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardRequestFlowCollector(
    private val collector: FlowCollector<ForwardOfflinePaymentRequest>,
    private val repository: DefaultOfflineRepository
) : FlowCollector<OfflinePaymentIntentRequestEntity> {
    override suspend fun emit(requestEntity: OfflinePaymentIntentRequestEntity) {
        // No try here, so any repository failure ends collection with the original exception.
        collector.emit(repository.getOfflineConnectionAndReaderForPaymentRequest(requestEntity))
    }
}
