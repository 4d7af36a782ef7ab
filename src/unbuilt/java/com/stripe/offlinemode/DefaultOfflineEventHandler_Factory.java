/*
 * Builds DefaultOfflineEventHandler instances for Dagger from nine providers covering the clock,
 * offline repository, ID generator, dispatcher, reader config, API level checking, POS info,
 * forwarding and network status. The static create method wraps the providers in a factory. get
 * then pulls one value from each provider and passes them to newInstance, which calls the
 * handler's constructor. Nothing is cached here, so each get call constructs a new handler.
 */
package com.stripe.offlinemode;

import com.stripe.core.device.ActiveReaderConfigListener;
import com.stripe.core.time.Clock;
import com.stripe.offlinemode.forwarding.OfflineForwardingManager;
import com.stripe.offlinemode.helpers.OfflineApiLevelChecker;
import com.stripe.stripeterminal.external.models.NetworkStatus;
import com.stripe.stripeterminal.internal.common.api.PosInfoFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.StateFlow;

public final class DefaultOfflineEventHandler_Factory implements Factory<DefaultOfflineEventHandler> {
  /**
   * Provider fields are only read inside get, so no dependency is resolved when the factory itself
   * is built.
   */
  private final Provider<Clock> clockProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  private final Provider<OfflineIdGenerator> offlineIdGeneratorProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider;

  private final Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider;

  private final Provider<PosInfoFactory> posInfoFactoryProvider;

  private final Provider<OfflineForwardingManager> offlineForwardingManagerProvider;

  /**
   * The handler receives the StateFlow itself rather than a single NetworkStatus value, so it can
   * read whatever status is current later.
   */
  private final Provider<StateFlow<NetworkStatus>> stripeNetworkStatusFlowProvider;

  public DefaultOfflineEventHandler_Factory(Provider<Clock> clockProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<OfflineIdGenerator> offlineIdGeneratorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider,
      Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider,
      Provider<PosInfoFactory> posInfoFactoryProvider,
      Provider<OfflineForwardingManager> offlineForwardingManagerProvider,
      Provider<StateFlow<NetworkStatus>> stripeNetworkStatusFlowProvider) {
    // The constructor only stores the providers and calls none of them; a null provider here goes
    // unnoticed until get dereferences it.
    this.clockProvider = clockProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.offlineIdGeneratorProvider = offlineIdGeneratorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.activeReaderConfigRepositoryProvider = activeReaderConfigRepositoryProvider;
    this.offlineApiLevelCheckerProvider = offlineApiLevelCheckerProvider;
    this.posInfoFactoryProvider = posInfoFactoryProvider;
    this.offlineForwardingManagerProvider = offlineForwardingManagerProvider;
    this.stripeNetworkStatusFlowProvider = stripeNetworkStatusFlowProvider;
  }

  @Override
  public DefaultOfflineEventHandler get() {
    // Resolves every provider in the same order as newInstance's parameters, then constructs the
    // handler. Because newInstance always uses new, two get calls return two distinct handlers
    // even if the providers hand back shared dependencies.
    return newInstance(clockProvider.get(), offlineRepositoryProvider.get(), offlineIdGeneratorProvider.get(), dispatcherProvider.get(), activeReaderConfigRepositoryProvider.get(), offlineApiLevelCheckerProvider.get(), posInfoFactoryProvider.get(), offlineForwardingManagerProvider.get(), stripeNetworkStatusFlowProvider.get());
  }

  /**
   * Static entry point that mirrors the constructor and performs no checks, so a missing provider
   * only fails when get runs.
   */
  public static DefaultOfflineEventHandler_Factory create(Provider<Clock> clockProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<OfflineIdGenerator> offlineIdGeneratorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ActiveReaderConfigListener> activeReaderConfigRepositoryProvider,
      Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider,
      Provider<PosInfoFactory> posInfoFactoryProvider,
      Provider<OfflineForwardingManager> offlineForwardingManagerProvider,
      Provider<StateFlow<NetworkStatus>> stripeNetworkStatusFlowProvider) {
    return new DefaultOfflineEventHandler_Factory(clockProvider, offlineRepositoryProvider, offlineIdGeneratorProvider, dispatcherProvider, activeReaderConfigRepositoryProvider, offlineApiLevelCheckerProvider, posInfoFactoryProvider, offlineForwardingManagerProvider, stripeNetworkStatusFlowProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build a handler without any providers;
   * the arguments are forwarded positionally to the constructor unchanged.
   */
  public static DefaultOfflineEventHandler newInstance(Clock clock,
      OfflineRepository offlineRepository, OfflineIdGenerator offlineIdGenerator,
      CoroutineDispatcher dispatcher, ActiveReaderConfigListener activeReaderConfigRepository,
      OfflineApiLevelChecker offlineApiLevelChecker, PosInfoFactory posInfoFactory,
      OfflineForwardingManager offlineForwardingManager,
      StateFlow<NetworkStatus> stripeNetworkStatusFlow) {
    return new DefaultOfflineEventHandler(clock, offlineRepository, offlineIdGenerator, dispatcher, activeReaderConfigRepository, offlineApiLevelChecker, posInfoFactory, offlineForwardingManager, stripeNetworkStatusFlow);
  }
}
