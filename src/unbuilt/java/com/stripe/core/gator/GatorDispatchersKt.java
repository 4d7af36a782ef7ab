/*
 * Maps a cRPC response to a batch dispatcher result: Success finishes the batch, while both
 * ApplicationError and RpcError ask for a retry.
 */
package com.stripe.core.gator;

import com.squareup.wire.Message;
import com.stripe.core.batchdispatcher.Dispatcher;
import com.stripe.core.crpcclient.CrpcResponse;

import kotlin.NoWhenBranchMatchedException;

public final class GatorDispatchersKt {
  static final <M extends Message<M, ?>> Dispatcher.Result toResult(CrpcResponse<M> response) {
    if (response instanceof CrpcResponse.Success) {
      return Dispatcher.Result.Success.INSTANCE;
    } else if (response instanceof CrpcResponse.ApplicationError) {
      return Dispatcher.Result.Retry.INSTANCE;
    } else if (response instanceof CrpcResponse.RpcError) {
      return Dispatcher.Result.Retry.INSTANCE;
    } else {
      // Reached only for a CrpcResponse subtype not matched above, keeping the mapping exhaustive
      // like a Kotlin when.
      throw new NoWhenBranchMatchedException();
    }
  }
}
