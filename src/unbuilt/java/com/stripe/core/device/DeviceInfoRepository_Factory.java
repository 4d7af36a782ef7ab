/*
 * Supplies DeviceInfoRepository objects by fetching a PlatformDeviceInfo from the held provider on
 * each get() and passing it to the constructor through newInstance.
 */
package com.stripe.core.device;

import javax.inject.Provider;

public final class DeviceInfoRepository_Factory implements Provider {
    private final Provider<PlatformDeviceInfo> platformDeviceInfoProvider;

    public DeviceInfoRepository_Factory(Provider<PlatformDeviceInfo> provider) {
        this.platformDeviceInfoProvider = provider;
    }

    @Override
    public DeviceInfoRepository get() {
        // This class keeps no instance of its own, so each call builds a fresh repository.
        return newInstance(this.platformDeviceInfoProvider.get());
    }

    public static DeviceInfoRepository_Factory create(Provider<PlatformDeviceInfo> provider) {
        return new DeviceInfoRepository_Factory(provider);
    }

    public static DeviceInfoRepository newInstance(PlatformDeviceInfo platformDeviceInfo) {
        return new DeviceInfoRepository(platformDeviceInfo);
    }
}
