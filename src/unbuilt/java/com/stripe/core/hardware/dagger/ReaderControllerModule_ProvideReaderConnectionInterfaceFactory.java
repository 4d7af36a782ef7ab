/*
 * Exposes a ReaderController under the ReaderConnectionController type. Each get() fetches the
 * controller from its provider and hands it to
 * ReaderControllerModule.INSTANCE.provideReaderConnectionInterface, and the result is returned
 * after a null check. Whether the same object comes back each time depends on the module and the
 * provider, not on this class.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderConnectionInterfaceFactory implements Provider {
    private final Provider<ReaderController> readerControllerProvider;

    public ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(Provider<ReaderController> provider) {
        this.readerControllerProvider = provider;
    }

    @Override
    public ReaderConnectionController get() {
        return provideReaderConnectionInterface(this.readerControllerProvider.get());
    }

    public static ReaderControllerModule_ProvideReaderConnectionInterfaceFactory create(Provider<ReaderController> provider) {
        return new ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(provider);
    }

    /**
     * checkNotNullFromProvides throws if the module returns null, so callers never receive a null
     * controller.
     */
    public static ReaderConnectionController provideReaderConnectionInterface(ReaderController readerController) {
        return Preconditions.checkNotNullFromProvides(ReaderControllerModule.INSTANCE.provideReaderConnectionInterface(readerController));
    }
}
