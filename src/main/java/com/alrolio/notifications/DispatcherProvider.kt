/*
 * Hands out coroutine dispatchers through default methods, so an implementation can override any
 * of the standard Main, Default, IO or Unconfined choices.
 */
package com.alrolio.notifications

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface DispatcherProvider {
    fun main(): CoroutineDispatcher { return Dispatchers.Main }

    fun default(): CoroutineDispatcher { return Dispatchers.Default }

    fun io(): CoroutineDispatcher { return Dispatchers.IO }

    fun unconfined(): CoroutineDispatcher { return Dispatchers.Unconfined }
}
