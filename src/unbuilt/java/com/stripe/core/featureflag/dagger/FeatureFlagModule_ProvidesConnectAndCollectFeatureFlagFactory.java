/*
 * Produces the connect-and-collect flag as a Boolean. Each get() fetches a FeatureFlagsRepository
 * and asks the held FeatureFlagModule instance to compute the flag from it. This factory does not
 * call a singleton; it keeps the module object it was constructed with, so the value comes from
 * that instance's method.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory implements Provider {
    private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;
    private final FeatureFlagModule module;

    public FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        this.module = featureFlagModule;
        this.featureFlagsRepositoryProvider = provider;
    }

    @Override
    public Boolean get() {
        // The primitive result is boxed because Provider hands out objects. The module method runs
        // on every call, and nothing is cached here.
        return Boolean.valueOf(providesConnectAndCollectFeatureFlag(this.module, this.featureFlagsRepositoryProvider.get()));
    }

    public static FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory create(FeatureFlagModule featureFlagModule, Provider<FeatureFlagsRepository> provider) {
        return new FeatureFlagModule_ProvidesConnectAndCollectFeatureFlagFactory(featureFlagModule, provider);
    }

    public static boolean providesConnectAndCollectFeatureFlag(FeatureFlagModule featureFlagModule, FeatureFlagsRepository featureFlagsRepository) {
        return featureFlagModule.providesConnectAndCollectFeatureFlag(featureFlagsRepository);
    }
}
