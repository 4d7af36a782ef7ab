/*
 * Decrypts each reader entity with the repository's reader cipher and passes only its offline
 * config downstream, one emission per input.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb.ReaderOfflineConfigPb
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveReaderConfigFlowCollector(
    private val collector: FlowCollector<ReaderOfflineConfigPb?>,
    private val repository: DefaultOfflineRepository
) : FlowCollector<OfflineReaderEntity?> {
    override suspend fun emit(offlineReaderEntity: OfflineReaderEntity?) {
        // A null entity skips the cipher entirely, so downstream receives null for it instead of
        // an error.
        val offlineReader = offlineReaderEntity?.let {
            repository.offlineReaderCipher.decrypt(
                offlineReaderEntity
            )
        }
        // Errors from decryption are not caught here and reach whoever collects the flow.
        collector.emit(offlineReader?.reader_offline_config)
    }
}
