/*
 * Turns a flow of stored connection entity lists into decrypted connection lists;
 * OfflineConnectionsFlowCollector does the decrypting and uses errorMessage when it wraps a
 * failure.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineConnectionEntity
import com.stripe.proto.model.offline_mode.OfflineConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineConnectionsFlow(
    private val flow: Flow<List<OfflineConnectionEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflineConnection>> {
    override suspend fun collect(collector: FlowCollector<List<OfflineConnection>>) {
        flow.collect(
            OfflineConnectionsFlowCollector(
                collector,
                repository,
                errorMessage
            )
        )
    }
}
