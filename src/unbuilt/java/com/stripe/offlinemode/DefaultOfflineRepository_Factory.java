/*
 * Builds DefaultOfflineRepository instances for Dagger from nine providers. There are three DAO
 * providers and three cipher providers whose names pair them by record kind (reader, connection,
 * payment intent request), plus a request helper, a coroutine dispatcher and a key-value store.
 * create wraps the providers, and get resolves each provider once and forwards the values to
 * newInstance, which calls the repository constructor. No instance is cached, so every get call
 * yields a new repository.
 */
package com.stripe.offlinemode;

import com.stripe.offlinemode.cipher.OfflineConnectionCipher;
import com.stripe.offlinemode.cipher.OfflinePaymentIntentRequestCipher;
import com.stripe.offlinemode.cipher.OfflineReaderCipher;
import com.stripe.offlinemode.helpers.OfflineRequestHelper;
import com.stripe.offlinemode.storage.OfflineConnectionDao;
import com.stripe.offlinemode.storage.OfflineKeyValueStore;
import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestDao;
import com.stripe.offlinemode.storage.OfflineReaderDao;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultOfflineRepository_Factory implements Factory<DefaultOfflineRepository> {
  /**
   * The three DAO providers are declared in the same order as the matching cipher providers below:
   * reader, connection, then payment intent request.
   */
  private final Provider<OfflineReaderDao> offlineReaderDaoProvider;

  private final Provider<OfflineConnectionDao> offlineConnectionDaoProvider;

  private final Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider;

  /**
   * Each cipher provider shares its record kind with one DAO provider above, and the two are
   * passed as separate constructor arguments.
   */
  private final Provider<OfflineReaderCipher> offlineReaderCipherProvider;

  private final Provider<OfflineConnectionCipher> offlineConnectionCipherProvider;

  private final Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider;

  private final Provider<OfflineRequestHelper> offlineRequestHelperProvider;

  /**
   * The dispatcher is handed to the repository as a dependency rather than chosen inside it, so
   * the provider controls which dispatcher it runs on.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * The key-value store is the last constructor argument; it sits apart from the DAO and cipher
   * groups.
   */
  private final Provider<OfflineKeyValueStore> offlineKeyValueStoreProvider;

  public DefaultOfflineRepository_Factory(Provider<OfflineReaderDao> offlineReaderDaoProvider,
      Provider<OfflineConnectionDao> offlineConnectionDaoProvider,
      Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider,
      Provider<OfflineReaderCipher> offlineReaderCipherProvider,
      Provider<OfflineConnectionCipher> offlineConnectionCipherProvider,
      Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider,
      Provider<OfflineRequestHelper> offlineRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineKeyValueStore> offlineKeyValueStoreProvider) {
    // Assignment only: none of the providers is invoked here, so a provider that would fail does
    // so on the first get call, not while the factory is being wired.
    this.offlineReaderDaoProvider = offlineReaderDaoProvider;
    this.offlineConnectionDaoProvider = offlineConnectionDaoProvider;
    this.offlinePaymentIntentRequestDaoProvider = offlinePaymentIntentRequestDaoProvider;
    this.offlineReaderCipherProvider = offlineReaderCipherProvider;
    this.offlineConnectionCipherProvider = offlineConnectionCipherProvider;
    this.offlinePaymentIntentRequestCipherProvider = offlinePaymentIntentRequestCipherProvider;
    this.offlineRequestHelperProvider = offlineRequestHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.offlineKeyValueStoreProvider = offlineKeyValueStoreProvider;
  }

  @Override
  public DefaultOfflineRepository get() {
    // Each of the nine providers is called exactly once per get, in constructor parameter order.
    // The resulting repository is new on every call, whether or not the providers return shared
    // objects.
    return newInstance(offlineReaderDaoProvider.get(), offlineConnectionDaoProvider.get(), offlinePaymentIntentRequestDaoProvider.get(), offlineReaderCipherProvider.get(), offlineConnectionCipherProvider.get(), offlinePaymentIntentRequestCipherProvider.get(), offlineRequestHelperProvider.get(), dispatcherProvider.get(), offlineKeyValueStoreProvider.get());
  }

  /**
   * Static counterpart of the constructor, kept so that generated component code can obtain the
   * factory without calling new; it does no validation of its arguments.
   */
  public static DefaultOfflineRepository_Factory create(
      Provider<OfflineReaderDao> offlineReaderDaoProvider,
      Provider<OfflineConnectionDao> offlineConnectionDaoProvider,
      Provider<OfflinePaymentIntentRequestDao> offlinePaymentIntentRequestDaoProvider,
      Provider<OfflineReaderCipher> offlineReaderCipherProvider,
      Provider<OfflineConnectionCipher> offlineConnectionCipherProvider,
      Provider<OfflinePaymentIntentRequestCipher> offlinePaymentIntentRequestCipherProvider,
      Provider<OfflineRequestHelper> offlineRequestHelperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<OfflineKeyValueStore> offlineKeyValueStoreProvider) {
    return new DefaultOfflineRepository_Factory(offlineReaderDaoProvider, offlineConnectionDaoProvider, offlinePaymentIntentRequestDaoProvider, offlineReaderCipherProvider, offlineConnectionCipherProvider, offlinePaymentIntentRequestCipherProvider, offlineRequestHelperProvider, dispatcherProvider, offlineKeyValueStoreProvider);
  }

  /**
   * Builds the repository straight from resolved dependencies, bypassing providers. The parameter
   * list must stay in the same order as DefaultOfflineRepository's constructor, because every
   * value is forwarded positionally.
   */
  public static DefaultOfflineRepository newInstance(OfflineReaderDao offlineReaderDao,
      OfflineConnectionDao offlineConnectionDao,
      OfflinePaymentIntentRequestDao offlinePaymentIntentRequestDao,
      OfflineReaderCipher offlineReaderCipher,
      OfflineConnectionCipher offlineConnectionCipher,
      OfflinePaymentIntentRequestCipher offlinePaymentIntentRequestCipher,
      OfflineRequestHelper offlineRequestHelper, CoroutineDispatcher dispatcher,
      OfflineKeyValueStore offlineKeyValueStore) {
    return new DefaultOfflineRepository(offlineReaderDao, offlineConnectionDao, offlinePaymentIntentRequestDao, offlineReaderCipher, offlineConnectionCipher, offlinePaymentIntentRequestCipher, offlineRequestHelper, dispatcher, offlineKeyValueStore);
  }
}
