/*
 * Field-less AutomationEvent available only as INSTANCE; the private constructor prevents a second
 * instance.
 */
package com.stripe.core.paymentcollection;

public final class IncrementNumberOfFailedInsertionsEvent extends AutomationEvent {
  public static final IncrementNumberOfFailedInsertionsEvent INSTANCE = new IncrementNumberOfFailedInsertionsEvent();

  private IncrementNumberOfFailedInsertionsEvent() {
    super(null);
  }
}
