/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, and createClient,
 * which getOkHttpClient uses. */
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** The one OkHttp client the app's network calls share, made by the factory the app sets. */
public class OkHttpClientProvider {
  private static OkHttpClient sClient;
  private static OkHttpClientFactory sFactory;

  public static synchronized void setOkHttpClientFactory(OkHttpClientFactory factory) {
    sFactory = factory;
    sClient = null;
  }

  public static synchronized OkHttpClient getOkHttpClient() {
    if (sClient == null) sClient = createClient();
    return sClient;
  }

  public static OkHttpClient createClient() {
    return sFactory != null ? sFactory.createNewNetworkModuleClient() : new OkHttpClient();
  }
}
