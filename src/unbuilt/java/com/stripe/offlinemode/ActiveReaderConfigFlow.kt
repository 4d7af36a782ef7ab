/*
 * Turns a flow of possibly null stored reader entities into a flow of their offline configs,
 * handing the decryption of each one to ActiveReaderConfigFlowCollector.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb.ReaderOfflineConfigPb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveReaderConfigFlow(
    private val flow: Flow<OfflineReaderEntity?>,
    private val repository: DefaultOfflineRepository
) : Flow<ReaderOfflineConfigPb?> {
    /**
     * Each collect call collects the source again with a fresh wrapping collector, so each
     * collector gets its own pass.
     */
    override suspend fun collect(collector: FlowCollector<ReaderOfflineConfigPb?>) {
        flow.collect(
            ActiveReaderConfigFlowCollector(
                collector,
                repository
            )
        )
    }
}
