/*
 * Builds DefaultOfflineForwardingManager instances for Dagger from eight providers. create stores
 * them, and each get() call resolves seven of them into values and passes those, together with the
 * network-status provider, to newInstance, which runs the manager's constructor. The network
 * status is the one dependency handed over as a Provider rather than a value, so the manager, not
 * this factory, decides when a NetworkStatus is obtained. Nothing is cached, so each get() makes a
 * new manager with freshly read dependencies.
 */
package com.stripe.offlinemode.forwarding;

import com.stripe.offlinemode.OfflineRepository;
import com.stripe.offlinemode.helpers.OfflineConfigHelper;
import com.stripe.stripeterminal.external.callable.OfflineListener;
import com.stripe.stripeterminal.external.models.NetworkStatus;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;

public final class DefaultOfflineForwardingManager_Factory implements Factory<DefaultOfflineForwardingManager> {
  private final Provider<OfflineForwardingApiClient> apiClientProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  private final Provider<Flow<Boolean>> networkConnectivityFlowProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<OfflineListener> listenerProvider;

  /**
   * Unlike every other field, this provider is never resolved in this class. It is forwarded
   * unchanged through get() and newInstance.
   */
  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<OfflineConfigHelper> offlineConfigHelperProvider;

  private final Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider;

  public DefaultOfflineForwardingManager_Factory(
      Provider<OfflineForwardingApiClient> apiClientProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<Flow<Boolean>> networkConnectivityFlowProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineListener> listenerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<OfflineConfigHelper> offlineConfigHelperProvider,
      Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider) {
    this.apiClientProvider = apiClientProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.networkConnectivityFlowProvider = networkConnectivityFlowProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.listenerProvider = listenerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.offlineConfigHelperProvider = offlineConfigHelperProvider;
    this.offlineForwardingDelayCalculatorProvider = offlineForwardingDelayCalculatorProvider;
  }

  @Override
  public DefaultOfflineForwardingManager get() {
    // Seven providers are read left to right in constructor order, but networkStatusProvider is
    // passed without calling get(), so building the manager does not require a NetworkStatus at
    // this point. For example, if only the network status cannot be produced yet, construction
    // still succeeds, whereas a dispatcherProvider that throws would abort it before the
    // constructor runs.
    return newInstance(apiClientProvider.get(), offlineRepositoryProvider.get(), networkConnectivityFlowProvider.get(), dispatcherProvider.get(), listenerProvider.get(), networkStatusProvider, offlineConfigHelperProvider.get(), offlineForwardingDelayCalculatorProvider.get());
  }

  public static DefaultOfflineForwardingManager_Factory create(
      Provider<OfflineForwardingApiClient> apiClientProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<Flow<Boolean>> networkConnectivityFlowProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineListener> listenerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<OfflineConfigHelper> offlineConfigHelperProvider,
      Provider<OfflineForwardingDelayCalculator> offlineForwardingDelayCalculatorProvider) {
    return new DefaultOfflineForwardingManager_Factory(apiClientProvider, offlineRepositoryProvider, networkConnectivityFlowProvider, dispatcherProvider, listenerProvider, networkStatusProvider, offlineConfigHelperProvider, offlineForwardingDelayCalculatorProvider);
  }

  /**
   * The signature must match the manager's constructor exactly, including the
   * Provider<NetworkStatus> parameter. Turning that parameter into a plain NetworkStatus would
   * also require get() to call networkStatusProvider.get() before passing it.
   */
  public static DefaultOfflineForwardingManager newInstance(
      OfflineForwardingApiClient apiClient, OfflineRepository offlineRepository,
      Flow<Boolean> networkConnectivityFlow, CoroutineDispatcher dispatcher,
      OfflineListener listener, Provider<NetworkStatus> networkStatusProvider,
      OfflineConfigHelper offlineConfigHelper,
      OfflineForwardingDelayCalculator offlineForwardingDelayCalculator) {
    return new DefaultOfflineForwardingManager(apiClient, offlineRepository, networkConnectivityFlow, dispatcher, listener, networkStatusProvider, offlineConfigHelper, offlineForwardingDelayCalculator);
  }
}
