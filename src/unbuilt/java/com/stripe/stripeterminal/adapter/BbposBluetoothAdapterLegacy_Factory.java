/*
 * Builds a BbposBluetoothAdapterLegacy for the dependency-injection graph by holding one
 * javax.inject Provider per constructor dependency and resolving them only when an instance is
 * requested. The graph either keeps a factory made through create and calls get, which pulls a
 * value from each of the 24 providers and hands them to newInstance, or calls newInstance directly
 * when it already holds the values. newInstance is the single place that invokes the adapter's
 * constructor, so the argument order in the constructor, create, get and newInstance must all
 * match that constructor's parameter order. The factory keeps no state besides the providers it
 * was given.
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
import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionManager;
import com.stripe.readerconnection.ConnectionManager;
import com.stripe.readerupdate.UpdateClient;
import com.stripe.readerupdate.UpdateInstaller;
import com.stripe.readerupdate.UpdateManager;
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;
import com.stripe.stripeterminal.transaction.TransactionStateMachine;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements dagger.internal.Factory, which extends Provider, so the injection framework can use
 * this class wherever a Provider of the Bluetooth adapter is expected; every field is final and
 * set once in the constructor.
 */
public final class BbposBluetoothAdapterLegacy_Factory implements Factory<BbposBluetoothAdapterLegacy> {
  /**
   * Provider fields are resolved lazily inside get rather than here, so a dependency that cannot
   * be built only causes a failure when an adapter is actually requested.
   */
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  /**
   * The RxJava scheduler is injected alongside the coroutine dispatcher below, so the adapter
   * receives both concurrency mechanisms and this factory does not choose between them.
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
   * The Bluetooth bond-state receiver manager and the health logger builder are the two
   * dependencies the USB adapter factory does not take; the USB factory takes a USB permission
   * receiver manager instead.
   */
  private final Provider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final Provider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final Provider<ReaderInfoController> readerInfoControllerProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  /**
   * The device controller is the 22nd parameter here, after application information, whereas the
   * USB factory takes it 17th; each factory follows its own adapter's constructor order.
   */
  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<ProxyResourceRepository> resourceRepositoryProvider;

  /**
   * The health logger builder is the 24th and last dependency; adding another one means extending
   * the constructor, create, get and newInstance at the same position.
   */
  private final Provider<HealthLoggerBuilder> healthLoggerBuilderProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory triggers no
   * construction of any dependency.
   */
  public BbposBluetoothAdapterLegacy_Factory(Provider<UpdateClient> updateClientProvider,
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
      Provider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    // Assignments follow parameter order; nothing is checked here, so a null provider is kept as
    // given and only fails when get dereferences it.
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
    this.bluetoothBondStateReceiverProvider = bluetoothBondStateReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
    this.applicationInformationProvider = applicationInformationProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
    this.healthLoggerBuilderProvider = healthLoggerBuilderProvider;
  }

  /**
   * Each call asks all 24 providers again and constructs a new adapter, so this factory itself
   * never reuses an adapter instance; any sharing has to come from how the graph scopes this
   * binding.
   */
  @Override
  public BbposBluetoothAdapterLegacy get() {
    // Java evaluates the arguments left to right, so the providers are queried in declaration
    // order, from the update client to the health logger builder; if one throws, the later ones
    // are not called and no adapter is built. Whether each provider returns a shared or a fresh
    // object depends on how that binding is scoped.
    return newInstance(updateClientProvider.get(), sessionTokenManagerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), connectionManagerProvider.get(), transactionManagerProvider.get(), updateManagerProvider.get(), configListenerProvider.get(), emvTransactionListenerProvider.get(), magstripeTransactionListenerProvider.get(), readerStatusListenerProvider.get(), updateListenerProvider.get(), updateInstallerProvider.get(), statusManagerProvider.get(), transactionStateMachineProvider.get(), settingsRepositoryProvider.get(), bluetoothBondStateReceiverProvider.get(), featureFlagsRepositoryProvider.get(), readerUpdateControllerProvider.get(), readerInfoControllerProvider.get(), applicationInformationProvider.get(), deviceControllerProvider.get(), resourceRepositoryProvider.get(), healthLoggerBuilderProvider.get());
  }

  /**
   * Takes the same 24 providers in the same order as the constructor and returns a new factory on
   * every call, with no validation or caching.
   */
  public static BbposBluetoothAdapterLegacy_Factory create(
      Provider<UpdateClient> updateClientProvider,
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
      Provider<BluetoothBondStateReceiverManager> bluetoothBondStateReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider,
      Provider<HealthLoggerBuilder> healthLoggerBuilderProvider) {
    // Passes the providers through unchanged, so the factory holds exactly the Provider objects
    // the caller supplied.
    return new BbposBluetoothAdapterLegacy_Factory(updateClientProvider, sessionTokenManagerProvider, schedulerProvider, dispatcherProvider, connectionManagerProvider, transactionManagerProvider, updateManagerProvider, configListenerProvider, emvTransactionListenerProvider, magstripeTransactionListenerProvider, readerStatusListenerProvider, updateListenerProvider, updateInstallerProvider, statusManagerProvider, transactionStateMachineProvider, settingsRepositoryProvider, bluetoothBondStateReceiverProvider, featureFlagsRepositoryProvider, readerUpdateControllerProvider, readerInfoControllerProvider, applicationInformationProvider, deviceControllerProvider, resourceRepositoryProvider, healthLoggerBuilderProvider);
  }

  /**
   * Builds the adapter from values that are already resolved, so callers that hold all 24 objects
   * can skip the providers entirely; get also goes through this method.
   */
  public static BbposBluetoothAdapterLegacy newInstance(UpdateClient updateClient,
      SessionTokenManager sessionTokenManager, Scheduler scheduler,
      CoroutineDispatcher dispatcher, ConnectionManager connectionManager,
      TransactionManager transactionManager, UpdateManager updateManager,
      ReactiveConfigurationListener configListener,
      ReactiveEmvTransactionListener emvTransactionListener,
      ReactiveMagstripeTransactionListener magstripeTransactionListener,
      ReactiveReaderStatusListener readerStatusListener,
      ReactiveReaderUpdateListener updateListener, UpdateInstaller updateInstaller,
      TerminalStatusManager statusManager, TransactionStateMachine transactionStateMachine,
      SettingsRepository settingsRepository,
      BluetoothBondStateReceiverManager bluetoothBondStateReceiverManager,
      FeatureFlagsRepository featureFlagsRepository,
      BbposReaderUpdateController readerUpdateController,
      ReaderInfoController readerInfoController, ApplicationInformation applicationInformation,
      BbposDeviceController deviceController, ProxyResourceRepository resourceRepository,
      HealthLoggerBuilder healthLoggerBuilder) {
    // Forwards the arguments positionally to the adapter's constructor; if that constructor's
    // parameter list changes, this call and the matching signatures above must change with it.
    return new BbposBluetoothAdapterLegacy(updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager, configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener, updateInstaller, statusManager, transactionStateMachine, settingsRepository, bluetoothBondStateReceiverManager, featureFlagsRepository, readerUpdateController, readerInfoController, applicationInformation, deviceController, resourceRepository, healthLoggerBuilder);
  }
}
