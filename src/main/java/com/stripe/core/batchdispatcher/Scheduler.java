/*
 * Asks for the next run of a Callback, whose flush suspends as a coroutine.
 */
package com.stripe.core.batchdispatcher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Scheduler {

  void scheduleNext(Callback callback);

  public interface Callback {
    Object flush(Continuation<? super Unit> continuation);
  }
}
