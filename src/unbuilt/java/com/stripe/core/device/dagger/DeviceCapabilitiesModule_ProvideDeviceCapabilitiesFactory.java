/*
 * Yields DeviceCapabilities from the DeviceCapabilitiesModule singleton. Each get() pulls a
 * DeviceManufacturer from its provider and passes it to provideDeviceCapabilities, which delegates
 * to the module's method of the same name. The module, not this class, decides which concrete
 * object is returned.
 */
package com.stripe.core.device.dagger;

import com.stripe.core.device.DeviceCapabilities;
import com.stripe.core.device.manufacturer.DeviceManufacturer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory implements Provider {
    private final Provider<DeviceManufacturer> deviceManufacturerProvider;

    public DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory(Provider<DeviceManufacturer> provider) {
        this.deviceManufacturerProvider = provider;
    }

    @Override
    public DeviceCapabilities get() {
        return provideDeviceCapabilities(this.deviceManufacturerProvider.get());
    }

    public static DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory create(Provider<DeviceManufacturer> provider) {
        return new DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory(provider);
    }

    /**
     * A null from the module is turned into an exception by checkNotNullFromProvides rather than
     * returned to the caller.
     */
    public static DeviceCapabilities provideDeviceCapabilities(DeviceManufacturer deviceManufacturer) {
        return Preconditions.checkNotNullFromProvides(DeviceCapabilitiesModule.INSTANCE.provideDeviceCapabilities(deviceManufacturer));
    }
}
