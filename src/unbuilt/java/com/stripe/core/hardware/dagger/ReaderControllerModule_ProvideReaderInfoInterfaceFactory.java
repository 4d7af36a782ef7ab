/*
 * Returns the ReaderInfoController side of a ReaderController. Each get() fetches the controller
 * and passes it through the ReaderControllerModule singleton's provideReaderInfoInterface. This
 * mirrors the connection-interface factory, which draws on a ReaderController provider of the same
 * type.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderController;
import com.stripe.core.hardware.ReaderInfoController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderControllerModule_ProvideReaderInfoInterfaceFactory implements Provider {
    private final Provider<ReaderController> readerControllerProvider;

    public ReaderControllerModule_ProvideReaderInfoInterfaceFactory(Provider<ReaderController> provider) {
        this.readerControllerProvider = provider;
    }

    @Override
    public ReaderInfoController get() {
        return provideReaderInfoInterface(this.readerControllerProvider.get());
    }

    public static ReaderControllerModule_ProvideReaderInfoInterfaceFactory create(Provider<ReaderController> provider) {
        return new ReaderControllerModule_ProvideReaderInfoInterfaceFactory(provider);
    }

    /**
     * A null from the module fails fast in checkNotNullFromProvides instead of reaching callers.
     */
    public static ReaderInfoController provideReaderInfoInterface(ReaderController readerController) {
        return Preconditions.checkNotNullFromProvides(ReaderControllerModule.INSTANCE.provideReaderInfoInterface(readerController));
    }
}
