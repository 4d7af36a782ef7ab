/*
 * Supplies ReaderInfoHandler objects through the javax.inject Provider interface: get pulls a
 * ReaderController from the stored provider and passes it to newInstance, which calls new, so each
 * get builds a separate handler.
 */
package com.stripe.stripeterminal.transaction;

import com.stripe.core.hardware.ReaderController;

import javax.inject.Provider;

public final class ReaderInfoHandler_Factory implements Provider<ReaderInfoHandler> {
  private final Provider<ReaderController> readerControllerProvider;

  public ReaderInfoHandler_Factory(Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ReaderInfoHandler get() {
    return newInstance(readerControllerProvider.get());
  }

  /**
   * Neither create nor the constructor calls the provider, so the ReaderController is resolved
   * only when get runs.
   */
  public static ReaderInfoHandler_Factory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ReaderInfoHandler_Factory(readerControllerProvider);
  }

  public static ReaderInfoHandler newInstance(ReaderController readerController) {
    return new ReaderInfoHandler(readerController);
  }
}
