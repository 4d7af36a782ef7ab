/*
 * AutomationEvent with no fields, exposed only through INSTANCE, so every use refers to the same
 * object.
 */
package com.stripe.core.paymentcollection;

public final class ClearNumberOfFailedInsertionsEvent extends AutomationEvent {
  public static final ClearNumberOfFailedInsertionsEvent INSTANCE = new ClearNumberOfFailedInsertionsEvent();

  private ClearNumberOfFailedInsertionsEvent() {
    super(null);
  }
}
