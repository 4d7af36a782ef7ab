/*
 * Yields the on-reader tipping setting as a Boolean. Each get() fetches a FeatureFlagsRepository
 * and passes it to providesOnReaderTippingEnabled, along with the FeatureFlagModule instance held
 * since construction. That method then delegates to the module.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory implements Provider {
    private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;
    private final FeatureFlagModule module;

    public FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        this.module = featureFlagModule;
        this.featureFlagsRepositoryProvider = provider;
    }

    @Override
    public Boolean get() {
        // Boolean.valueOf boxes the primitive to meet the Provider contract. No value is kept
        // between calls, so each get() consults the module again.
        return Boolean.valueOf(providesOnReaderTippingEnabled(this.module, this.featureFlagsRepositoryProvider.get()));
    }

    public static FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory create(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        return new FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(featureFlagModule, provider);
    }

    public static boolean providesOnReaderTippingEnabled(FeatureFlagModule featureFlagModule, FeatureFlagsRepository featureFlagsRepository) {
        return featureFlagModule.providesOnReaderTippingEnabled(featureFlagsRepository);
    }
}
