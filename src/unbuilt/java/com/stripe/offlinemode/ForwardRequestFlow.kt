/*
 * Maps a flow of stored payment intent request entities to forward requests by having
 * ForwardRequestFlowCollector ask the repository for the connection and reader that match each
 * one.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.models.ForwardOfflinePaymentRequest
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ForwardRequestFlow(
    private val flow: Flow<OfflinePaymentIntentRequestEntity>,
    private val repository: DefaultOfflineRepository
) : Flow<ForwardOfflinePaymentRequest> {
    override suspend fun collect(collector: FlowCollector<ForwardOfflinePaymentRequest>) {
        flow.collect(
            ForwardRequestFlowCollector(
                collector,
                repository
            )
        )
    }
}
