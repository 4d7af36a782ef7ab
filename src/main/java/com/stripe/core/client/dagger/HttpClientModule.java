/*
 * Supplies an OkHttpClient with default settings; @Singleton keeps one shared instance per
 * component.
 */
package com.stripe.core.client.dagger;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

public final class HttpClientModule {
  public static final HttpClientModule INSTANCE = new HttpClientModule();

  private HttpClientModule() {
  }

  @Singleton
  public final OkHttpClient provideHttpClient() {
    return new OkHttpClient();
  }
}
