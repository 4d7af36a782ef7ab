/*
 * Builds a VersionInfoPb from a client type and a version name. Each get() pulls both values from
 * their providers and passes them to CrpcClientModule.INSTANCE.provideVersionInfoPb. A null result
 * from the module is rejected by Dagger's checkNotNullFromProvides, which throws instead of
 * handing it on.
 */
package com.stripe.core.crpcclient.dagger;

import com.stripe.proto.model.common.VersionInfoPb;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CrpcClientModule_ProvideVersionInfoPbFactory implements Provider {
    private final Provider<VersionInfoPb.ClientType> clientTypeProvider;
    private final Provider<String> versionNameProvider;

    public CrpcClientModule_ProvideVersionInfoPbFactory(Provider<VersionInfoPb.ClientType> clientTypeProvider, Provider<String> versionNameProvider) {
        this.clientTypeProvider = clientTypeProvider;
        this.versionNameProvider = versionNameProvider;
    }

    @Override
    public VersionInfoPb get() {
        // Both providers are queried on every call and nothing is cached here, so each call may
        // yield a different VersionInfoPb.
        return provideVersionInfoPb(this.clientTypeProvider.get(), this.versionNameProvider.get());
    }

    public static CrpcClientModule_ProvideVersionInfoPbFactory create(Provider<VersionInfoPb.ClientType> clientTypeProvider, Provider<String> versionNameProvider) {
        return new CrpcClientModule_ProvideVersionInfoPbFactory(clientTypeProvider, versionNameProvider);
    }

    /**
     * This is static so a caller that already holds both values can build the object without going
     * through the providers.
     */
    public static VersionInfoPb provideVersionInfoPb(VersionInfoPb.ClientType clientType, String versionName) {
        return Preconditions.checkNotNullFromProvides(CrpcClientModule.INSTANCE.provideVersionInfoPb(clientType, versionName));
    }
}
