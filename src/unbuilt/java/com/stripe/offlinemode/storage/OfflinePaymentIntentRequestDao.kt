/*
 * Room data access for the offline_payments table, where each row holds one encrypted offline
 * payment request plus plain lookup columns. Rows are inserted, then read per account either as a
 * Flow or in pages, and removed by hard delete or by setting is_deleted. fetchNextPaymentToForward
 * yields the oldest non-deleted row for an account, and update rewrites a row's mutable columns in
 * one transaction.
 */
package com.stripe.offlinemode.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import kotlinx.coroutines.flow.Flow

@Dao
internal interface OfflinePaymentIntentRequestDao {
    @Insert
    suspend fun insert(entity: OfflinePaymentIntentRequestEntity): Long

    @Insert
    suspend fun insertAll(vararg entities: OfflinePaymentIntentRequestEntity): List<Long>

    @Delete
    suspend fun delete(entity: OfflinePaymentIntentRequestEntity)

    /**
     * Matches on both row_id and account_id, so a row belonging to another account is left
     * unchanged; row_id, account_id and is_deleted are never rewritten here.
     */
    @Query("UPDATE offline_payments SET offline_id = :offlineId, connection_id = :connectionId, type = :type, payment_intent_id = :paymentIntentId, encrypted_data = :encryptedData, encryption_iv = :encryptionIv WHERE row_id = :id AND account_id = :accountId")
    suspend fun updatePaymentIntentId(
        id: Long,
        accountId: String,
        offlineId: String?,
        connectionId: Long,
        type: OfflinePaymentIntentRequest.PaymentIntentRequestType,
        paymentIntentId: String?,
        encryptedData: ByteArray,
        encryptionIv: ByteArray
    )

    @Query("DELETE FROM offline_payments WHERE row_id = :rowId")
    suspend fun deleteByRowId(rowId: Long)

    @Query("SELECT * FROM offline_payments WHERE account_id = :accountId")
    fun getByAccountId(accountId: String): Flow<List<OfflinePaymentIntentRequestEntity>>

    /**
     * Returns the non-deleted row with the lowest row_id, and the Flow emits null when the account
     * has none left.
     */
    @Query("SELECT * FROM offline_payments WHERE is_deleted = 0 AND account_id = :accountId ORDER BY row_id ASC LIMIT 1")
    fun fetchNextPaymentToForward(accountId: String): Flow<OfflinePaymentIntentRequestEntity?>

    /**
     * Matches on payment_intent_id only and across every account; rows with a null
     * payment_intent_id are not marked, because SQL IN never matches null.
     */
    @Query("UPDATE offline_payments SET is_deleted = 1 WHERE payment_intent_id IN (:paymentIds)")
    suspend fun softDeleteByPaymentId(vararg paymentIds: String)

    @Query("SELECT * FROM offline_payments WHERE payment_intent_id = :paymentId")
    suspend fun getByPaymentId(paymentId: String): List<OfflinePaymentIntentRequestEntity>

    /**
     * offset defaults to 0, so passing only limit and accountId returns the first page; for
     * example, limit 20 with offset 40 skips 40 rows and returns at most the next 20.
     */
    @Query("SELECT * FROM offline_payments WHERE account_id = :accountId LIMIT :limit OFFSET :offset")
    suspend fun getAll(
        limit: Int,
        offset: Int = 0,
        accountId: String
    ): List<OfflinePaymentIntentRequestEntity>

    /**
     * Check if there's another pending payment for the same payment intent or offline id.
     */
    @Query(
        "SELECT EXISTS(" +
            "SELECT * FROM offline_payments op WHERE op.account_id = :accountId AND op.row_id != :id " +
            "AND (payment_intent_id = :paymentId OR offline_id = :paymentId)" +
            ")"
    )
    suspend fun hasMorePaymentsFor(accountId: String, id: Long, paymentId: String): Boolean

    /**
     * The entity's own id and accountId act as the row key for updatePaymentIntentId.
     */
    @Transaction
    suspend fun update(entity: OfflinePaymentIntentRequestEntity) {
        updatePaymentIntentId(
            entity.id,
            entity.accountId,
            entity.offlineId,
            entity.connectionId,
            entity.type,
            entity.paymentIntentId,
            entity.encryptedData,
            entity.encryptionIv
        )
    }
}
