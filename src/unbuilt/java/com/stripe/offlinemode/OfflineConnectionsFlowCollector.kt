/*
 * Decrypts each emitted list of connection entities with the repository's connection cipher and
 * emits the whole decrypted list, turning any decryption failure into a TerminalException.
 */
package com.stripe.offlinemode

import com.stripe.offlinemode.storage.OfflineConnectionEntity
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.stripeterminal.external.models.TerminalException
import kotlinx.coroutines.flow.FlowCollector

internal class OfflineConnectionsFlowCollector(
    private val collector: FlowCollector<List<OfflineConnection>>,
    private val repository: DefaultOfflineRepository,
    private val errorMessage: String
) : FlowCollector<List<OfflineConnectionEntity>> {
    override suspend fun emit(connectionEntities: List<OfflineConnectionEntity>) {
        val offlineConnections = try {
            val cipher = repository.offlineConnectionCipher
            // One entity that fails to decrypt rejects the whole list, so nothing is emitted for
            // it; an empty list emits an empty list.
            connectionEntities.map { cipher.decrypt(it) }
        } catch (t: Throwable) {
            throw TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                errorMessage,
                t
            )
        }
        // This call sits outside the try, so errors thrown downstream pass through unwrapped.
        collector.emit(
            offlineConnections
        )
    }
}
