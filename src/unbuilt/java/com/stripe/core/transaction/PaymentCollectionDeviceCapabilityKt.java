/*
 * Holds one shared default PaymentCollectionDeviceCapability, built with both constructor flags
 * true; the static getter returns that same instance on each call.
 */
package com.stripe.core.transaction;

public final class PaymentCollectionDeviceCapabilityKt {

    private static final PaymentCollectionDeviceCapability DEFAULT_PAYMENT_COLLECTION_CAPABILITY =
            new PaymentCollectionDeviceCapability(true, true);

    public static final PaymentCollectionDeviceCapability getDEFAULT_PAYMENT_COLLECTION_CAPABILITY() {
        return DEFAULT_PAYMENT_COLLECTION_CAPABILITY;
    }
}
