/*
 * Creates a DefaultDeviceCapabilities from the DeviceManufacturer its provider supplies. Each
 * get() fetches the manufacturer and hands it to newInstance, which calls the constructor
 * directly.
 */
package com.stripe.core.device;

import com.stripe.core.device.manufacturer.DeviceManufacturer;

import javax.inject.Provider;

public final class DefaultDeviceCapabilities_Factory implements Provider {
    private final Provider<DeviceManufacturer> deviceManufacturerProvider;

    public DefaultDeviceCapabilities_Factory(Provider<DeviceManufacturer> provider) {
        this.deviceManufacturerProvider = provider;
    }

    @Override
    public DefaultDeviceCapabilities get() {
        // This class keeps no instance, so every get() constructs a new DefaultDeviceCapabilities.
        return newInstance(this.deviceManufacturerProvider.get());
    }

    public static DefaultDeviceCapabilities_Factory create(Provider<DeviceManufacturer> provider) {
        return new DefaultDeviceCapabilities_Factory(provider);
    }

    public static DefaultDeviceCapabilities newInstance(DeviceManufacturer deviceManufacturer) {
        return new DefaultDeviceCapabilities(deviceManufacturer);
    }
}
