/*
 * Builds ArmadaMonitor instances for Dagger from an update client, a device-info repository, a
 * reader provider and a configuration handler. Each get() resolves three of the providers and
 * passes the Reader provider itself, unresolved, to newInstance. newInstance runs the monitor's
 * constructor, so a new monitor is made on every call.
 */
package com.stripe.readerupdate;

import com.stripe.core.device.DeviceInfoRepository;
import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArmadaMonitor_Factory implements Factory<ArmadaMonitor> {
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<DeviceInfoRepository> deviceInfoRepositoryProvider;

  private final Provider<Reader> readerProvider;

  private final Provider<ConfigurationHandler> configurationHandlerProvider;

  public ArmadaMonitor_Factory(Provider<UpdateClient> updateClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Reader> readerProvider,
      Provider<ConfigurationHandler> configurationHandlerProvider) {
    this.updateClientProvider = updateClientProvider;
    this.deviceInfoRepositoryProvider = deviceInfoRepositoryProvider;
    this.readerProvider = readerProvider;
    this.configurationHandlerProvider = configurationHandlerProvider;
  }

  @Override
  public ArmadaMonitor get() {
    // readerProvider is forwarded without calling get(), so no Reader is resolved while the
    // monitor is being constructed. The other three providers are read left to right, and any
    // exception from them aborts construction.
    return newInstance(updateClientProvider.get(), deviceInfoRepositoryProvider.get(), readerProvider, configurationHandlerProvider.get());
  }

  public static ArmadaMonitor_Factory create(Provider<UpdateClient> updateClientProvider,
      Provider<DeviceInfoRepository> deviceInfoRepositoryProvider,
      Provider<Reader> readerProvider,
      Provider<ConfigurationHandler> configurationHandlerProvider) {
    return new ArmadaMonitor_Factory(updateClientProvider, deviceInfoRepositoryProvider, readerProvider, configurationHandlerProvider);
  }

  /**
   * The Provider<Reader> parameter mirrors the monitor's constructor. Keep it a Provider both here
   * and in get(), or the two calls stop matching.
   */
  public static ArmadaMonitor newInstance(UpdateClient updateClient,
      DeviceInfoRepository deviceInfoRepository, Provider<Reader> readerProvider,
      ConfigurationHandler configurationHandler) {
    return new ArmadaMonitor(updateClient, deviceInfoRepository, readerProvider, configurationHandler);
  }
}
