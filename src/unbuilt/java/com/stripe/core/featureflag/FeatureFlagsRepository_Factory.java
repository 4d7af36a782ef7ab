/*
 * Creates FeatureFlagsRepository instances backed by the SharedPrefs its provider yields. Each
 * get() fetches that dependency anew and passes it to the constructor through newInstance.
 */
package com.stripe.core.featureflag;

import com.stripe.core.storage.SharedPrefs;

import javax.inject.Provider;

public final class FeatureFlagsRepository_Factory implements Provider {
    private final Provider<SharedPrefs> sharedPrefsProvider;

    public FeatureFlagsRepository_Factory(Provider<SharedPrefs> provider) {
        this.sharedPrefsProvider = provider;
    }

    @Override
    public FeatureFlagsRepository get() {
        return newInstance(this.sharedPrefsProvider.get());
    }

    public static FeatureFlagsRepository_Factory create(Provider<SharedPrefs> provider) {
        return new FeatureFlagsRepository_Factory(provider);
    }

    /**
     * This is static so a caller already holding SharedPrefs can build a repository without a
     * provider.
     */
    public static FeatureFlagsRepository newInstance(SharedPrefs sharedPrefs) {
        return new FeatureFlagsRepository(sharedPrefs);
    }
}
