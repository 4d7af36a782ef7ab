/*
 * Supplies RemoveHandler objects as a javax.inject Provider: get asks the stored provider for a
 * ReaderController and hands it to newInstance, so every get constructs a new RemoveHandler.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import javax.inject.Provider;

public final class RemoveHandler_Factory implements Provider<RemoveHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public RemoveHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  /**
   * The ReaderController is fetched afresh on each call rather than cached in this factory.
   */
  @Override
  public RemoveHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  public static RemoveHandler_Factory create(Provider<ReaderController> readerControllerProvider) {
    return new RemoveHandler_Factory(readerControllerProvider);
  }

  public static RemoveHandler newInstance(ReaderController readerController) {
    return new RemoveHandler(readerController);
  }
}
