/*
 * Builds a WifiConnectionRepository for dependency injection. The four providers are held, and
 * each get() call pulls a context, Wi-Fi manager, configuration store and coroutine dispatcher
 * from them and passes them to ConnectivityModule's provides method. The static helper wraps that
 * call in a not-null check, so a null from the module fails here rather than later.
 */
package com.stripe.core.connectivity.dagger;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.stripe.core.connectivity.WifiConfigurationStore;
import com.stripe.core.connectivity.WifiConnectionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory implements Factory<WifiConnectionRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<WifiConfigurationStore> wifiConfigurationStoreProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Argument order must match the provides method's parameter order, since get() passes the values
   * by position.
   */
  public ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.wifiManagerProvider = wifiManagerProvider;
    this.wifiConfigurationStoreProvider = wifiConfigurationStoreProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public WifiConnectionRepository get() {
    // Nothing is cached here: each call asks every provider and the module again.
    return providesWifiConnectionRepository$connectivity_release(contextProvider.get(), wifiManagerProvider.get(), wifiConfigurationStoreProvider.get(), coroutineDispatcherProvider.get());
  }

  /**
   * Only stores the providers, so nothing is resolved until get() runs.
   */
  public static ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory create(
      Provider<Context> contextProvider, Provider<WifiManager> wifiManagerProvider,
      Provider<WifiConfigurationStore> wifiConfigurationStoreProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new ConnectivityModule_ProvidesWifiConnectionRepository$connectivity_releaseFactory(contextProvider, wifiManagerProvider, wifiConfigurationStoreProvider, coroutineDispatcherProvider);
  }

  public static WifiConnectionRepository providesWifiConnectionRepository$connectivity_release(
      Context context, WifiManager wifiManager, WifiConfigurationStore wifiConfigurationStore,
      CoroutineDispatcher coroutineDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(ConnectivityModule.INSTANCE.providesWifiConnectionRepository$connectivity_release(context, wifiManager, wifiConfigurationStore, coroutineDispatcher));
  }
}
