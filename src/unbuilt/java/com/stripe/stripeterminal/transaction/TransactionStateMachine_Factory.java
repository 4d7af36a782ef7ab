/*
 * Builds TransactionStateMachine objects by holding one Provider for each handler type the
 * machine's constructor takes. The constructor and create only store these seventeen providers,
 * and nothing is resolved until get is called. get asks every provider for a handler and forwards
 * the results, in constructor order, to newInstance, which calls new TransactionStateMachine, so
 * each get yields a separate machine. Callers that already hold handler objects can call
 * newInstance directly.
 */
package com.stripe.stripeterminal.transaction;

import javax.inject.Provider;

public final class TransactionStateMachine_Factory implements Provider<TransactionStateMachine> {
  /**
   * Each provider field is read only by get, once per call. The field order mirrors the
   * TransactionStateMachine constructor's parameters, and the fields, constructor, create and
   * newInstance lists must stay aligned for the positional calls to line up.
   */
  private final Provider<EmptyHandler> emptyHandlerProvider;

  private final Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider;

  private final Provider<CollectHandler> collectHandlerProvider;

  private final Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider;

  private final Provider<ConnectHandler> connectHandlerProvider;

  private final Provider<DisconnectHandler> disconnectHandlerProvider;

  private final Provider<DiscoveryHandler> discoveryHandlerProvider;

  private final Provider<InstallUpdatesHandler> installUpdatesHandlerProvider;

  private final Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider;

  private final Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider;

  private final Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider;

  private final Provider<AccountSelectionHandler> accountSelectionHandlerProvider;

  private final Provider<LanguageSelectionHandler> languageSelectionProvider;

  private final Provider<ReaderInfoHandler> readerInfoHandlerProvider;

  private final Provider<RemoveHandler> removeHandlerProvider;

  private final Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider;

  private final Provider<CancelledHandler> cancelledHandlerProvider;

  /**
   * Stores the providers without calling or null-checking them, so a null provider shows up only
   * as a NullPointerException when get dereferences it.
   */
  public TransactionStateMachine_Factory(Provider<EmptyHandler> emptyHandlerProvider,
      Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider,
      Provider<CollectHandler> collectHandlerProvider,
      Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider,
      Provider<ConnectHandler> connectHandlerProvider,
      Provider<DisconnectHandler> disconnectHandlerProvider,
      Provider<DiscoveryHandler> discoveryHandlerProvider,
      Provider<InstallUpdatesHandler> installUpdatesHandlerProvider,
      Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider,
      Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider,
      Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider,
      Provider<AccountSelectionHandler> accountSelectionHandlerProvider,
      Provider<LanguageSelectionHandler> languageSelectionProvider,
      Provider<ReaderInfoHandler> readerInfoHandlerProvider,
      Provider<RemoveHandler> removeHandlerProvider,
      Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider,
      Provider<CancelledHandler> cancelledHandlerProvider) {
    this.emptyHandlerProvider = emptyHandlerProvider;
    this.checkForUpdateHandlerProvider = checkForUpdateHandlerProvider;
    this.collectHandlerProvider = collectHandlerProvider;
    this.collectPaymentPresentHandlerProvider = collectPaymentPresentHandlerProvider;
    this.connectHandlerProvider = connectHandlerProvider;
    this.disconnectHandlerProvider = disconnectHandlerProvider;
    this.discoveryHandlerProvider = discoveryHandlerProvider;
    this.installUpdatesHandlerProvider = installUpdatesHandlerProvider;
    this.paymentProcessingHandlerProvider = paymentProcessingHandlerProvider;
    this.paymentCompleteHandlerProvider = paymentCompleteHandlerProvider;
    this.applicationSelectionHandlerProvider = applicationSelectionHandlerProvider;
    this.accountSelectionHandlerProvider = accountSelectionHandlerProvider;
    this.languageSelectionProvider = languageSelectionProvider;
    this.readerInfoHandlerProvider = readerInfoHandlerProvider;
    this.removeHandlerProvider = removeHandlerProvider;
    this.chargeAttemptSummaryHandlerProvider = chargeAttemptSummaryHandlerProvider;
    this.cancelledHandlerProvider = cancelledHandlerProvider;
  }

  @Override
  public TransactionStateMachine get() {
    // Java evaluates these arguments left to right, so the providers are queried in the listed
    // order, from emptyHandlerProvider to cancelledHandlerProvider. If any provider throws, the
    // later ones are not called and no machine is built. Whether a handler is fresh or shared
    // depends on the provider wired in. With ReaderInfoHandler_Factory, for example, each get here
    // constructs a new ReaderInfoHandler.
    return newInstance(emptyHandlerProvider.get(), checkForUpdateHandlerProvider.get(), collectHandlerProvider.get(), collectPaymentPresentHandlerProvider.get(), connectHandlerProvider.get(), disconnectHandlerProvider.get(), discoveryHandlerProvider.get(), installUpdatesHandlerProvider.get(), paymentProcessingHandlerProvider.get(), paymentCompleteHandlerProvider.get(), applicationSelectionHandlerProvider.get(), accountSelectionHandlerProvider.get(), languageSelectionProvider.get(), readerInfoHandlerProvider.get(), removeHandlerProvider.get(), chargeAttemptSummaryHandlerProvider.get(), cancelledHandlerProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same seventeen providers in the same
   * order. It adds no caching or checks, so a factory made by create behaves exactly like one
   * built with new.
   */
  public static TransactionStateMachine_Factory create(
      Provider<EmptyHandler> emptyHandlerProvider,
      Provider<CheckForUpdateHandler> checkForUpdateHandlerProvider,
      Provider<CollectHandler> collectHandlerProvider,
      Provider<CollectPaymentPresentHandler> collectPaymentPresentHandlerProvider,
      Provider<ConnectHandler> connectHandlerProvider,
      Provider<DisconnectHandler> disconnectHandlerProvider,
      Provider<DiscoveryHandler> discoveryHandlerProvider,
      Provider<InstallUpdatesHandler> installUpdatesHandlerProvider,
      Provider<PaymentProcessingHandler> paymentProcessingHandlerProvider,
      Provider<PaymentCompleteHandler> paymentCompleteHandlerProvider,
      Provider<ApplicationSelectionHandler> applicationSelectionHandlerProvider,
      Provider<AccountSelectionHandler> accountSelectionHandlerProvider,
      Provider<LanguageSelectionHandler> languageSelectionProvider,
      Provider<ReaderInfoHandler> readerInfoHandlerProvider,
      Provider<RemoveHandler> removeHandlerProvider,
      Provider<ChargeAttemptSummaryHandler> chargeAttemptSummaryHandlerProvider,
      Provider<CancelledHandler> cancelledHandlerProvider) {
    // The providers are passed through untouched. The factory keeps them for its whole lifetime
    // and calls them again on every get.
    return new TransactionStateMachine_Factory(emptyHandlerProvider, checkForUpdateHandlerProvider, collectHandlerProvider, collectPaymentPresentHandlerProvider, connectHandlerProvider, disconnectHandlerProvider, discoveryHandlerProvider, installUpdatesHandlerProvider, paymentProcessingHandlerProvider, paymentCompleteHandlerProvider, applicationSelectionHandlerProvider, accountSelectionHandlerProvider, languageSelectionProvider, readerInfoHandlerProvider, removeHandlerProvider, chargeAttemptSummaryHandlerProvider, cancelledHandlerProvider);
  }

  /**
   * Takes already-resolved handlers instead of providers, so get and callers that build handlers
   * by hand share one construction path. Adding a handler to TransactionStateMachine means adding
   * a parameter here, plus a matching field, constructor parameter and assignment, a create
   * parameter, and a provider call in get, all at the same position.
   */
  public static TransactionStateMachine newInstance(EmptyHandler emptyHandler,
      CheckForUpdateHandler checkForUpdateHandler, CollectHandler collectHandler,
      CollectPaymentPresentHandler collectPaymentPresentHandler, ConnectHandler connectHandler,
      DisconnectHandler disconnectHandler, DiscoveryHandler discoveryHandler,
      InstallUpdatesHandler installUpdatesHandler, PaymentProcessingHandler paymentProcessingHandler,
      PaymentCompleteHandler paymentCompleteHandler,
      ApplicationSelectionHandler applicationSelectionHandler,
      AccountSelectionHandler accountSelectionHandler, LanguageSelectionHandler languageSelection,
      ReaderInfoHandler readerInfoHandler, RemoveHandler removeHandler,
      ChargeAttemptSummaryHandler chargeAttemptSummaryHandler, CancelledHandler cancelledHandler) {
    // The arguments pass straight through with no defaults or validation, so any null handler
    // given here reaches the TransactionStateMachine constructor unchanged.
    return new TransactionStateMachine(emptyHandler, checkForUpdateHandler, collectHandler, collectPaymentPresentHandler, connectHandler, disconnectHandler, discoveryHandler, installUpdatesHandler, paymentProcessingHandler, paymentCompleteHandler, applicationSelectionHandler, accountSelectionHandler, languageSelection, readerInfoHandler, removeHandler, chargeAttemptSummaryHandler, cancelledHandler);
  }
}
