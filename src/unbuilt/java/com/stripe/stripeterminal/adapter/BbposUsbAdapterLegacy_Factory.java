/*
 * Builds a BbposUsbAdapterLegacy for the dependency-injection graph by holding one javax.inject
 * Provider for each of its 23 constructor dependencies and resolving them only when an instance is
 * requested. get pulls a value from every provider and passes them to newInstance, which is the
 * single place that calls the adapter's constructor; create builds the factory from providers, and
 * newInstance can also be called directly with resolved values. Compared with the Bluetooth
 * factory it takes a USB permission receiver manager instead of a Bluetooth bond-state receiver
 * manager, takes no health logger builder, and places the device controller earlier in the order.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.bbpos.BbposDeviceController;
import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.ReaderInfoController;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener;
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionManager;
import com.stripe.readerconnection.ConnectionManager;
import com.stripe.readerupdate.UpdateClient;
import com.stripe.readerupdate.UpdateInstaller;
import com.stripe.readerupdate.UpdateManager;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.UsbPermissionReceiverManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;
import com.stripe.stripeterminal.transaction.TransactionStateMachine;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Final Dagger Factory, so the graph can use it wherever a Provider of the USB adapter is
 * expected; it holds only the providers set in its constructor.
 */
public final class BbposUsbAdapterLegacy_Factory implements Factory<BbposUsbAdapterLegacy> {
  /**
   * Providers are stored rather than resolved, so none of these dependencies is built until get is
   * called.
   */
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  /**
   * The RxJava scheduler and the coroutine dispatcher below are both handed to the adapter; this
   * factory does not pick one over the other.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  private final Provider<ReactiveConfigurationListener> configListenerProvider;

  private final Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider;

  private final Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider;

  private final Provider<ReactiveReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;

  private final Provider<UpdateInstaller> updateInstallerProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<TransactionStateMachine> transactionStateMachineProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * The device controller comes right after the settings repository here, as the 17th parameter,
   * matching this adapter's constructor rather than the Bluetooth factory's position near the end.
   */
  private final Provider<BbposDeviceController> deviceControllerProvider;

  /**
   * In this wiring the USB permission receiver manager takes the place that the Bluetooth
   * bond-state receiver manager has in the Bluetooth factory.
   */
  private final Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final Provider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final Provider<ReaderInfoController> readerInfoControllerProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  /**
   * This is the last of the 23 providers; unlike the Bluetooth factory no health logger builder
   * follows it, so the USB adapter is built without one.
   */
  private final Provider<ProxyResourceRepository> resourceRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory constructs no
   * dependency.
   */
  public BbposUsbAdapterLegacy_Factory(Provider<UpdateClient> updateClientProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<Scheduler> schedulerProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<TransactionStateMachine> transactionStateMachineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider) {
    // Fields are assigned in parameter order without checks; a null provider is kept and only
    // fails once get calls it.
    this.updateClientProvider = updateClientProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.configListenerProvider = configListenerProvider;
    this.emvTransactionListenerProvider = emvTransactionListenerProvider;
    this.magstripeTransactionListenerProvider = magstripeTransactionListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.updateListenerProvider = updateListenerProvider;
    this.updateInstallerProvider = updateInstallerProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.transactionStateMachineProvider = transactionStateMachineProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.usbPermissionReceiverProvider = usbPermissionReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
    this.applicationInformationProvider = applicationInformationProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  /**
   * Each call queries all 23 providers again and constructs a new adapter, so any reuse of one
   * adapter instance must come from the graph's scoping of this binding, not from this factory.
   */
  @Override
  public BbposUsbAdapterLegacy get() {
    // Arguments are evaluated left to right, so the providers are queried from the update client
    // to the resource repository; if one throws, the remaining ones are skipped and no adapter is
    // created. Whether a provider returns a shared or a fresh object depends on that binding's
    // scope.
    return newInstance(updateClientProvider.get(), sessionTokenManagerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), connectionManagerProvider.get(), transactionManagerProvider.get(), updateManagerProvider.get(), configListenerProvider.get(), emvTransactionListenerProvider.get(), magstripeTransactionListenerProvider.get(), readerStatusListenerProvider.get(), updateListenerProvider.get(), updateInstallerProvider.get(), statusManagerProvider.get(), transactionStateMachineProvider.get(), settingsRepositoryProvider.get(), deviceControllerProvider.get(), usbPermissionReceiverProvider.get(), featureFlagsRepositoryProvider.get(), readerUpdateControllerProvider.get(), readerInfoControllerProvider.get(), applicationInformationProvider.get(), resourceRepositoryProvider.get());
  }

  /**
   * Takes the same 23 providers in the same order as the constructor and returns a new factory
   * each time, with no validation or caching.
   */
  public static BbposUsbAdapterLegacy_Factory create(Provider<UpdateClient> updateClientProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<Scheduler> schedulerProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveEmvTransactionListener> emvTransactionListenerProvider,
      Provider<ReactiveMagstripeTransactionListener> magstripeTransactionListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<TransactionStateMachine> transactionStateMachineProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider) {
    // Hands the providers over unchanged, so the factory holds exactly the Provider objects it was
    // given.
    return new BbposUsbAdapterLegacy_Factory(updateClientProvider, sessionTokenManagerProvider, schedulerProvider, dispatcherProvider, connectionManagerProvider, transactionManagerProvider, updateManagerProvider, configListenerProvider, emvTransactionListenerProvider, magstripeTransactionListenerProvider, readerStatusListenerProvider, updateListenerProvider, updateInstallerProvider, statusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, deviceControllerProvider, usbPermissionReceiverProvider, featureFlagsRepositoryProvider, readerUpdateControllerProvider, readerInfoControllerProvider, applicationInformationProvider, resourceRepositoryProvider);
  }

  /**
   * Builds the adapter from values that are already resolved, letting callers that hold all 23
   * objects bypass the providers; get also routes through here.
   */
  public static BbposUsbAdapterLegacy newInstance(UpdateClient updateClient,
      SessionTokenManager sessionTokenManager, Scheduler scheduler,
      CoroutineDispatcher dispatcher, ConnectionManager connectionManager,
      TransactionManager transactionManager, UpdateManager updateManager,
      ReactiveConfigurationListener configListener,
      ReactiveEmvTransactionListener emvTransactionListener,
      ReactiveMagstripeTransactionListener magstripeTransactionListener,
      ReactiveReaderStatusListener readerStatusListener,
      ReactiveReaderUpdateListener updateListener, UpdateInstaller updateInstaller,
      TerminalStatusManager statusManager, TransactionStateMachine transactionStateMachine,
      SettingsRepository settingsRepository, BbposDeviceController deviceController,
      UsbPermissionReceiverManager usbPermissionReceiverManager,
      FeatureFlagsRepository featureFlagsRepository,
      BbposReaderUpdateController readerUpdateController,
      ReaderInfoController readerInfoController, ApplicationInformation applicationInformation,
      ProxyResourceRepository resourceRepository) {
    // Forwards the arguments positionally to the adapter's constructor; a change to that
    // constructor's parameters requires the same change here and in the signatures above.
    return new BbposUsbAdapterLegacy(updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager, configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener, updateInstaller, statusManager, transactionStateMachine, settingsRepository, deviceController, usbPermissionReceiverManager, featureFlagsRepository, readerUpdateController, readerInfoController, applicationInformation, resourceRepository);
  }
}
