/*
 * Runs the fallback state after a failed collection attempt. On entry with data, it ends the
 * current collection log, counts a failed insertion, clears the contact card state and starts
 * polling card status. Each data update is checked, and once the contact slot is empty with no
 * abort reason and no hardware result, logging restarts and the state returns to COLLECTION.
 * Leaving the state stops the polling.
 */
package com.stripe.core.paymentcollection

import com.stripe.core.hardware.paymentcollection.ContactCardSlotState
import com.stripe.core.paymentcollection.PaymentCollectionState.COLLECTION
import com.stripe.core.paymentcollection.PaymentCollectionState.COLLECTION_FALLBACK
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
internal class CollectionFallbackHandler @Inject constructor(
    coroutineScope: CoroutineScope,
) : PaymentCollectionStateHandler(COLLECTION_FALLBACK, coroutineScope) {
    override fun onEnter(data: PaymentCollectionData?, from: PaymentCollectionState?) {
        super.onEnter(data, from)
        data?.let {
            collectionEventLogger.end(it, state)
            generateIncrementNumberOfFailedInsertionsEvent()
            generateClearContactCardStateAndPrepareNextCollectionEvent()
            // Checks the entry data at once, passing it as its own previous data, so a slot that
            // is already empty does not wait for another update.
            onPaymentCollectionDataUpdate(it, previousData = it)
            generateStartPollingForCardStatusEvent()
        }
    }

    override fun onExit(to: PaymentCollectionState) {
        super.onExit(to)
        generateStopPollingForCardStatusEvent()
    }

    override fun onPaymentCollectionDataUpdate(newData: PaymentCollectionData, previousData: PaymentCollectionData?) {
        super.onPaymentCollectionDataUpdate(newData, previousData)

        val dataPresentAndReadyToCollect = newData.cardSlotState == ContactCardSlotState.EMPTY &&
            newData.earlyTransactionAbortReason == null &&
            newData.hardwareTransactionResult == null
        if (dataPresentAndReadyToCollect) {
            collectionEventLogger.start()
            transitionTo(
                COLLECTION,
                "Ready to collect."
            )
        }
    }

    private fun generateClearContactCardStateAndPrepareNextCollectionEvent() =
        yieldEvent(ClearContactCardStateAndPrepareNextCollectionEvent)

    private fun generateIncrementNumberOfFailedInsertionsEvent() =
        yieldEvent(IncrementNumberOfFailedInsertionsEvent)
}
