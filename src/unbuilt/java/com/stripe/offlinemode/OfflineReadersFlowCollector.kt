/*
 * Decrypts each emitted list of reader entities with the repository's reader cipher and emits the
 * decrypted list, rethrowing any decryption failure as a TerminalException with errorMessage.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.model.offline_mode.OfflineReader
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineReadersFlowCollector(
    private val collector: FlowCollector<List<OfflineReader>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : FlowCollector<List<OfflineReaderEntity>> {
    override suspend fun emit(readerEntities: List<OfflineReaderEntity>) {
        val offlineReaders = try {
            val cipher = repository.offlineReaderCipher
            // Mapping keeps the order and count of the input; one failing entity aborts the whole
            // list.
            readerEntities.map { cipher.decrypt(it) }
        } catch (t: Throwable) {
            throw TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                errorMessage,
                t
            )
        }
        // Errors from downstream collection are not caught here, so they keep their own type.
        collector.emit(offlineReaders)
    }
}
