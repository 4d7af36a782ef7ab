/*
 * Supplies the OfflineRepository binding for Dagger. It resolves an API level checker and both
 * candidate repositories, default and unsupported, then lets
 * OfflineStorageModule.Companion.provideOfflineRepository decide which one to return. A null
 * result is rejected before it reaches the caller.
 */
package com.stripe.offlinemode.dagger;

import com.stripe.offlinemode.DefaultOfflineRepository;
import com.stripe.offlinemode.OfflineRepository;
import com.stripe.offlinemode.UnsupportedOfflineRepository;
import com.stripe.offlinemode.helpers.OfflineApiLevelChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineStorageModule_Companion_ProvideOfflineRepositoryFactory implements Factory<OfflineRepository> {
  private final Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider;

  /**
   * Both candidate repository providers are kept so the module method can receive the default and
   * unsupported implementations side by side.
   */
  private final Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider;

  private final Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider;

  public OfflineStorageModule_Companion_ProvideOfflineRepositoryFactory(
      Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider,
      Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider,
      Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider) {
    this.offlineApiLevelCheckerProvider = offlineApiLevelCheckerProvider;
    this.defaultOfflineRepositoryProvider = defaultOfflineRepositoryProvider;
    this.unsupportedOfflineRepositoryProvider = unsupportedOfflineRepositoryProvider;
  }

  @Override
  public OfflineRepository get() {
    // Both repository providers are called on every get, before the module method runs. Whichever
    // repository the module method does not return has still been constructed or looked up by its
    // provider.
    return provideOfflineRepository(offlineApiLevelCheckerProvider.get(), defaultOfflineRepositoryProvider.get(), unsupportedOfflineRepositoryProvider.get());
  }

  /**
   * The static create method only stores the three providers. Nothing is resolved until get is
   * called.
   */
  public static OfflineStorageModule_Companion_ProvideOfflineRepositoryFactory create(
      Provider<OfflineApiLevelChecker> offlineApiLevelCheckerProvider,
      Provider<DefaultOfflineRepository> defaultOfflineRepositoryProvider,
      Provider<UnsupportedOfflineRepository> unsupportedOfflineRepositoryProvider) {
    return new OfflineStorageModule_Companion_ProvideOfflineRepositoryFactory(offlineApiLevelCheckerProvider, defaultOfflineRepositoryProvider, unsupportedOfflineRepositoryProvider);
  }

  public static OfflineRepository provideOfflineRepository(
      OfflineApiLevelChecker offlineApiLevelChecker,
      DefaultOfflineRepository defaultOfflineRepository,
      UnsupportedOfflineRepository unsupportedOfflineRepository) {
    // checkNotNullFromProvides throws if the module method returns null, so callers of this
    // factory never receive a null OfflineRepository.
    return Preconditions.checkNotNullFromProvides(OfflineStorageModule.Companion.provideOfflineRepository(offlineApiLevelChecker, defaultOfflineRepository, unsupportedOfflineRepository));
  }
}
