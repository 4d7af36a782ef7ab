/*
 * Binds the production Environment. The provider lambda returns the shared Environment.Prod
 * instance on every call, and @Singleton keeps one provider per component.
 */
package com.stripe.core.environment.dagger;

import com.stripe.core.environment.Environment;
import com.stripe.core.environment.EnvironmentProvider;

import javax.inject.Singleton;

public final class ProdEnvironmentModule {
  public static final ProdEnvironmentModule INSTANCE = new ProdEnvironmentModule();

  private ProdEnvironmentModule() {
  }

  private static final Environment prodEnvironment() {
    return Environment.Prod.INSTANCE;
  }

  @Singleton
  public final EnvironmentProvider provideProdEnvironmentProvider() {
    return () -> prodEnvironment();
  }
}
