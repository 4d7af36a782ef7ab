/*
 * Supplies a HealthMetricListenersProvider that returns an empty list, so health metrics reach no
 * listeners; @Singleton keeps one provider per component.
 */
package com.stripe.core.logging.dagger;

import com.stripe.core.logging.HealthMetricListenersProvider;

import java.util.List;

import javax.inject.Singleton;

import kotlin.collections.CollectionsKt;

public final class EmptyHealthMetricsListenerModule {
  public static final EmptyHealthMetricsListenerModule INSTANCE = new EmptyHealthMetricsListenerModule();

  private EmptyHealthMetricsListenerModule() {
  }

  private static final List emptyHealthMetricListeners() {
    // Kotlin's shared empty list is read-only, so callers can't add listeners to it.
    return CollectionsKt.emptyList();
  }

  @Singleton
  public final HealthMetricListenersProvider provideHealthMetricListenersProvider() {
    return () -> emptyHealthMetricListeners();
  }
}
