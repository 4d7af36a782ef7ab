/*
 * Declares an empty internal class with no members or behavior.
 */
package com.stripe.offlinemode.storage

internal class OfflinePaymentIntentRequestEntityExternalSyntheticBackport0 {
}
