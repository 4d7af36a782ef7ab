/*
 * Contract for a pending-element store: add one element directly or from a suspending block, read
 * the current elements with peek, and drop handled ones with remove.
 */
package com.stripe.core.batchdispatcher;

import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface Collector<T> {

  void collect(Function1<? super Continuation<? super Result<? extends T>>, ? extends Object> block);

  void collect(T element);

  Object remove(List<? extends T> elements, Continuation<? super Unit> continuation);

  Object pruneIfNeeded(Continuation<? super Unit> continuation);

  Object peek(Continuation<? super List<? extends T>> continuation);
}
