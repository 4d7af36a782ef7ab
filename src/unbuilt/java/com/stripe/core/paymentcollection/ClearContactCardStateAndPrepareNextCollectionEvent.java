/*
 * Data-free AutomationEvent kept as one shared INSTANCE, so handlers can compare by identity; the
 * private constructor blocks other copies.
 */
package com.stripe.core.paymentcollection;

public final class ClearContactCardStateAndPrepareNextCollectionEvent extends AutomationEvent {
  public static final ClearContactCardStateAndPrepareNextCollectionEvent INSTANCE = new ClearContactCardStateAndPrepareNextCollectionEvent();

  private ClearContactCardStateAndPrepareNextCollectionEvent() {
    super(null);
  }
}
