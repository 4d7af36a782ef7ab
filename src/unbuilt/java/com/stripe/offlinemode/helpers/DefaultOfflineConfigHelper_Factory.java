/*
 * Builds DefaultOfflineConfigHelper instances for Dagger from feature-flag, settings and
 * offline-repository providers. create wraps the three providers, and get() resolves each of them
 * once per call and forwards the values to newInstance. newInstance runs the helper's constructor,
 * so every get() returns a new helper.
 */
package com.stripe.offlinemode.helpers;

import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.offlinemode.OfflineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultOfflineConfigHelper_Factory implements Factory<DefaultOfflineConfigHelper> {
  private final Provider<FeatureFlagsRepository> featureFlagRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  public DefaultOfflineConfigHelper_Factory(
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineRepository> offlineRepositoryProvider) {
    this.featureFlagRepositoryProvider = featureFlagRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
  }

  @Override
  public DefaultOfflineConfigHelper get() {
    // The three providers are read in the order the constructor lists its parameters. An exception
    // from any of them propagates out of get() and no helper is built.
    return newInstance(featureFlagRepositoryProvider.get(), settingsRepositoryProvider.get(), offlineRepositoryProvider.get());
  }

  public static DefaultOfflineConfigHelper_Factory create(
      Provider<FeatureFlagsRepository> featureFlagRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<OfflineRepository> offlineRepositoryProvider) {
    return new DefaultOfflineConfigHelper_Factory(featureFlagRepositoryProvider, settingsRepositoryProvider, offlineRepositoryProvider);
  }

  /**
   * Can also be used without Dagger by passing repositories that are already built. Its parameters
   * must stay in step with the helper's constructor.
   */
  public static DefaultOfflineConfigHelper newInstance(
      FeatureFlagsRepository featureFlagRepository, SettingsRepository settingsRepository,
      OfflineRepository offlineRepository) {
    return new DefaultOfflineConfigHelper(featureFlagRepository, settingsRepository, offlineRepository);
  }
}
