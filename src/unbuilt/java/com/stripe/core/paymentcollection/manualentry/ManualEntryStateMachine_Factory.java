/*
 * Builds a ManualEntryStateMachine for dependency injection from eight handler providers. create()
 * stores the providers, and get() resolves each one and hands the results to newInstance, which
 * calls the constructor directly. No instance is cached here, so each get() yields a new state
 * machine.
 */
package com.stripe.core.paymentcollection.manualentry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManualEntryStateMachine_Factory implements Factory<ManualEntryStateMachine> {
  /**
   * There is one provider field per handler the state machine constructor takes, in constructor
   * order.
   */
  private final Provider<EmptyHandler> emptyHandlerProvider;

  private final Provider<ConfigureReaderHandler> configureReaderHandlerProvider;

  private final Provider<ZipCodeHandler> zipCodeHandlerProvider;

  private final Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider;

  private final Provider<PanEntryHandler> panEntryHandlerProvider;

  private final Provider<ExpiryDateEntryHandler> expiryDateEntryHandlerProvider;

  private final Provider<CvvEntryHandler> cvvEntryHandlerProvider;

  private final Provider<FinishedHandler> finishedHandlerProvider;

  /**
   * Providers are held unresolved, so constructing the factory touches none of the handlers;
   * resolution happens in get().
   */
  public ManualEntryStateMachine_Factory(Provider<EmptyHandler> emptyHandlerProvider,
      Provider<ConfigureReaderHandler> configureReaderHandlerProvider,
      Provider<ZipCodeHandler> zipCodeHandlerProvider,
      Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider,
      Provider<PanEntryHandler> panEntryHandlerProvider,
      Provider<ExpiryDateEntryHandler> expiryDateEntryHandlerProvider,
      Provider<CvvEntryHandler> cvvEntryHandlerProvider,
      Provider<FinishedHandler> finishedHandlerProvider) {
    this.emptyHandlerProvider = emptyHandlerProvider;
    this.configureReaderHandlerProvider = configureReaderHandlerProvider;
    this.zipCodeHandlerProvider = zipCodeHandlerProvider;
    this.confirmDetailsHandlerProvider = confirmDetailsHandlerProvider;
    this.panEntryHandlerProvider = panEntryHandlerProvider;
    this.expiryDateEntryHandlerProvider = expiryDateEntryHandlerProvider;
    this.cvvEntryHandlerProvider = cvvEntryHandlerProvider;
    this.finishedHandlerProvider = finishedHandlerProvider;
  }

  /**
   * Calls every provider in the constructor's argument order; each provider's own binding decides
   * whether its handler is shared or fresh.
   */
  @Override
  public ManualEntryStateMachine get() {
    return newInstance(emptyHandlerProvider.get(), configureReaderHandlerProvider.get(), zipCodeHandlerProvider.get(), confirmDetailsHandlerProvider.get(), panEntryHandlerProvider.get(), expiryDateEntryHandlerProvider.get(), cvvEntryHandlerProvider.get(), finishedHandlerProvider.get());
  }

  /**
   * Only wraps the constructor; no provider is called here.
   */
  public static ManualEntryStateMachine_Factory create(Provider<EmptyHandler> emptyHandlerProvider,
      Provider<ConfigureReaderHandler> configureReaderHandlerProvider,
      Provider<ZipCodeHandler> zipCodeHandlerProvider,
      Provider<ConfirmDetailsHandler> confirmDetailsHandlerProvider,
      Provider<PanEntryHandler> panEntryHandlerProvider,
      Provider<ExpiryDateEntryHandler> expiryDateEntryHandlerProvider,
      Provider<CvvEntryHandler> cvvEntryHandlerProvider,
      Provider<FinishedHandler> finishedHandlerProvider) {
    return new ManualEntryStateMachine_Factory(emptyHandlerProvider, configureReaderHandlerProvider, zipCodeHandlerProvider, confirmDetailsHandlerProvider, panEntryHandlerProvider, expiryDateEntryHandlerProvider, cvvEntryHandlerProvider, finishedHandlerProvider);
  }

  /**
   * Builds the state machine from already-resolved handlers, bypassing the providers; each call
   * constructs a new ManualEntryStateMachine.
   */
  public static ManualEntryStateMachine newInstance(EmptyHandler emptyHandler,
      ConfigureReaderHandler configureReaderHandler, ZipCodeHandler zipCodeHandler,
      ConfirmDetailsHandler confirmDetailsHandler, PanEntryHandler panEntryHandler,
      ExpiryDateEntryHandler expiryDateEntryHandler, CvvEntryHandler cvvEntryHandler,
      FinishedHandler finishedHandler) {
    // Parameter order must match ManualEntryStateMachine's constructor, from the empty handler to
    // the finished handler.
    return new ManualEntryStateMachine(emptyHandler, configureReaderHandler, zipCodeHandler, confirmDetailsHandler, panEntryHandler, expiryDateEntryHandler, cvvEntryHandler, finishedHandler);
  }
}
