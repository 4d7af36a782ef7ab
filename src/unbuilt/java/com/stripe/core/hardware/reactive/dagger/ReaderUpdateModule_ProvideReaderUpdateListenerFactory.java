/*
 * Supplies a ReaderUpdateListener by taking a ReactiveReaderUpdateListener from its provider and
 * passing it to ReaderUpdateModule.INSTANCE.provideReaderUpdateListener. Code that asks for the
 * plain listener type therefore gets whatever the module maps the reactive one to.
 */
package com.stripe.core.hardware.reactive.dagger;

import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderUpdateModule_ProvideReaderUpdateListenerFactory implements Provider {
    private final Provider<ReactiveReaderUpdateListener> listenerProvider;

    public ReaderUpdateModule_ProvideReaderUpdateListenerFactory(Provider<ReactiveReaderUpdateListener> provider) {
        this.listenerProvider = provider;
    }

    @Override
    public ReaderUpdateListener get() {
        // No instance is retained, so each call asks the provider and the module again.
        return provideReaderUpdateListener(this.listenerProvider.get());
    }

    public static ReaderUpdateModule_ProvideReaderUpdateListenerFactory create(Provider<ReactiveReaderUpdateListener> provider) {
        return new ReaderUpdateModule_ProvideReaderUpdateListenerFactory(provider);
    }

    /**
     * The module's result is null-checked here, and a null makes the call throw.
     */
    public static ReaderUpdateListener provideReaderUpdateListener(ReactiveReaderUpdateListener reactiveReaderUpdateListener) {
        return Preconditions.checkNotNullFromProvides(ReaderUpdateModule.INSTANCE.provideReaderUpdateListener(reactiveReaderUpdateListener));
    }
}
