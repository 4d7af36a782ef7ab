/*
 * Turns a flow of stored reader entity lists into decrypted reader lists, with
 * OfflineReadersFlowCollector doing the decryption and using errorMessage when it wraps errors.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.model.offline_mode.OfflineReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineReadersFlow(
    private val flow: Flow<List<OfflineReaderEntity>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : Flow<List<OfflineReader>> {
    override suspend fun collect(collector: FlowCollector<List<OfflineReader>>) {
        flow.collect(
            OfflineReadersFlowCollector(
                collector,
                repository,
                errorMessage
            )
        )
    }
}
