/*
 * Builds DefaultOfflineForwardingApiClient instances for Dagger from four providers. create wraps
 * the providers in a factory, and each get() call pulls one value from every provider and hands
 * them to newInstance, which runs the client's constructor. Nothing is cached here, so every get()
 * yields a new client built from whatever the providers return at that moment. newInstance can
 * also be called directly with dependencies that are already built, taking the same construction
 * path without any providers.
 */
package com.stripe.offlinemode.forwarding;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultOfflineForwardingApiClient_Factory implements Factory<DefaultOfflineForwardingApiClient> {
  private final Provider<OfflinePaymentService> offlinePaymentServiceProvider;

  private final Provider<OfflineConnectionService> offlineConnectionServiceProvider;

  private final Provider<ConnectionTokenProvider> connectionTokenProvider;

  private final Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider;

  public DefaultOfflineForwardingApiClient_Factory(
      Provider<OfflinePaymentService> offlinePaymentServiceProvider,
      Provider<OfflineConnectionService> offlineConnectionServiceProvider,
      Provider<ConnectionTokenProvider> connectionTokenProvider,
      Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider) {
    this.offlinePaymentServiceProvider = offlinePaymentServiceProvider;
    this.offlineConnectionServiceProvider = offlineConnectionServiceProvider;
    this.connectionTokenProvider = connectionTokenProvider;
    this.offlineForwardingDelayCalculatorProvider = offlineForwardingDelayCalculatorProvider;
  }

  @Override
  public DefaultOfflineForwardingApiClient get() {
    // Java evaluates arguments left to right, so the providers are read in constructor-parameter
    // order: payment service, connection service, token provider, then delay calculator. If any
    // provider throws, the exception propagates before the constructor runs, so no partially wired
    // client is returned. Calling get() twice reads all four providers twice and produces two
    // separate clients.
    return newInstance(offlinePaymentServiceProvider.get(), offlineConnectionServiceProvider.get(), connectionTokenProvider.get(), offlineForwardingDelayCalculatorProvider.get());
  }

  public static DefaultOfflineForwardingApiClient_Factory create(
      Provider<OfflinePaymentService> offlinePaymentServiceProvider,
      Provider<OfflineConnectionService> offlineConnectionServiceProvider,
      Provider<ConnectionTokenProvider> connectionTokenProvider,
      Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider) {
    return new DefaultOfflineForwardingApiClient_Factory(offlinePaymentServiceProvider, offlineConnectionServiceProvider, connectionTokenProvider, offlineForwardingDelayCalculatorProvider);
  }

  /**
   * Its parameter list mirrors the client's constructor one to one. Adding or reordering a
   * constructor parameter means updating this method, the fields, create and get() together.
   */
  public static DefaultOfflineForwardingApiClient newInstance(
      OfflinePaymentService offlinePaymentService, OfflineConnectionService offlineConnectionService,
      ConnectionTokenProvider connectionTokenProvider,
      OfflineForwardingDelayCalculator offlineForwardingDelayCalculator) {
    return new DefaultOfflineForwardingApiClient(offlinePaymentService, offlineConnectionService, connectionTokenProvider, offlineForwardingDelayCalculator);
  }
}
