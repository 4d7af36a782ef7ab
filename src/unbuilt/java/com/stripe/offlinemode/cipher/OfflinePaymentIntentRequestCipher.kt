/*
 * Encrypts and decrypts OfflinePaymentIntentRequest messages held as
 * OfflinePaymentIntentRequestEntity rows by filling in the hooks of BaseOfflineCipher, which
 * receives the injected Cipher and Key. buildEncryptedEntity stores the request's lookup fields as
 * plain columns beside the ciphertext and IV. decode parses decrypted bytes back into a message
 * and restores the row id. sanityCheck compares those plain columns with a decoded message.
 */
package com.stripe.offlinemode.cipher

import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import java.security.Key
import javax.crypto.Cipher
import javax.inject.Inject

class OfflinePaymentIntentRequestCipher @Inject constructor(
    cipher: Cipher,
    key: Key
) : BaseOfflineCipher<OfflinePaymentIntentRequest, OfflinePaymentIntentRequestEntity>(cipher, key) {
    override fun sanityCheck(
        entity: OfflinePaymentIntentRequestEntity,
        message: OfflinePaymentIntentRequest
    ): Boolean {
        // True only when all six plain columns equal the matching message fields, so a row whose
        // columns disagree with its encrypted payload fails the check.
        return entity.id == message.id &&
            entity.offlineId == message.offline_id &&
            entity.connectionId == message.connection_id &&
            entity.paymentIntentId == message.payment_intent_id &&
            entity.accountId == message.account_id &&
            entity.type == message.type
    }

    override fun decode(encoded: ByteArray, id: Long): OfflinePaymentIntentRequest {
        // The id comes from the stored row rather than the encoded bytes, so any id inside the
        // payload is replaced by copy after parsing.
        return OfflinePaymentIntentRequest.ADAPTER.decode(encoded).copy(id = id)
    }

    override fun buildEncryptedEntity(
        message: OfflinePaymentIntentRequest,
        encryptedData: ByteArray,
        encryptionIV: ByteArray
    ): OfflinePaymentIntentRequestEntity {
        // Arguments are positional, so their order must follow the entity constructor; the message
        // id goes last.
        return OfflinePaymentIntentRequestEntity(
            message.offline_id,
            message.connection_id,
            message.payment_intent_id,
            message.account_id,
            message.type,
            false,
            encryptedData,
            encryptionIV,
            message.id
        )
    }
}
