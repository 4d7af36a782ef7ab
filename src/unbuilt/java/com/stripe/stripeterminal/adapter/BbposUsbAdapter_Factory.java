/*
 * Builds BbposUsbAdapter objects for a Dagger dependency graph from 23 dependencies, each supplied
 * through its own javax.inject Provider. The static create method stores the providers in a
 * factory, and each later call to get asks every provider for a value and passes the values to
 * newInstance, which runs the adapter constructor. newInstance can also be called directly with
 * ready-made values, skipping the providers. The position of each argument is fixed and must stay
 * the same across the constructor, create, get, newInstance and the BbposUsbAdapter constructor.
 */
package com.stripe.stripeterminal.adapter;

import com.stripe.core.bbpos.BbposDeviceController;
import com.stripe.core.bbpos.BbposReaderUpdateController;
import com.stripe.core.featureflag.FeatureFlagsRepository;
import com.stripe.core.hardware.ReaderInfoController;
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener;
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener;
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener;
import com.stripe.core.transaction.SettingsRepository;
import com.stripe.core.transaction.TransactionManager;
import com.stripe.core.transaction.TransactionRepository;
import com.stripe.readerconnection.ConnectionManager;
import com.stripe.readerupdate.UpdateClient;
import com.stripe.readerupdate.UpdateInstaller;
import com.stripe.readerupdate.UpdateManager;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.UsbPermissionReceiverManager;
import com.stripe.stripeterminal.connectandupdate.ConnectAndUpdateStateMachine;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory, so the graph can treat it as a Provider of BbposUsbAdapter. It
 * keeps no instance of its own, so each get call builds a separate adapter; any sharing of one
 * adapter has to come from scoping applied around this factory.
 */
public final class BbposUsbAdapter_Factory implements Factory<BbposUsbAdapter> {
  /**
   * Each field holds a provider, not a resolved dependency, so nothing is fetched until get runs.
   * The fields are final and set only in the constructor, which means the set of dependencies is
   * fixed for the life of the factory.
   */
  private final Provider<UpdateClient> updateClientProvider;

  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  /**
   * The RxJava Scheduler and the next field's coroutine dispatcher are handed to the adapter
   * unchanged. This factory chooses no thread and does not switch threads itself.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  private final Provider<ReactiveConfigurationListener> configListenerProvider;

  private final Provider<ReactiveReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ReactiveReaderUpdateListener> updateListenerProvider;

  private final Provider<UpdateInstaller> updateInstallerProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<BbposDeviceController> deviceControllerProvider;

  private final Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  private final Provider<BbposReaderUpdateController> readerUpdateControllerProvider;

  private final Provider<ReaderInfoController> readerInfoControllerProvider;

  private final Provider<ApplicationInformation> applicationInformationProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ConnectAndUpdateStateMachine> connectAndUpdateStateMachineProvider;

  private final Provider<PaymentCollectionCoordinatorWrapper> paymentCollectionWrapperProvider;

  private final Provider<ProxyResourceRepository> resourceRepositoryProvider;

  /**
   * Stores the 23 providers in the order they are passed. It does not call any of them and checks
   * none of them for null, so a null provider shows up only later, as a NullPointerException when
   * get runs.
   */
  public BbposUsbAdapter_Factory(Provider<UpdateClient> updateClientProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<Scheduler> schedulerProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ConnectAndUpdateStateMachine> connectAndUpdateStateMachineProvider,
      Provider<PaymentCollectionCoordinatorWrapper> paymentCollectionWrapperProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider) {
    // Each assignment copies a parameter into the field of the same name. If a new dependency is
    // added, it needs a parameter, a field and an assignment here, and matching entries in create,
    // get and newInstance.
    this.updateClientProvider = updateClientProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.configListenerProvider = configListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.updateListenerProvider = updateListenerProvider;
    this.updateInstallerProvider = updateInstallerProvider;
    this.statusManagerProvider = statusManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.deviceControllerProvider = deviceControllerProvider;
    this.usbPermissionReceiverProvider = usbPermissionReceiverProvider;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
    this.readerUpdateControllerProvider = readerUpdateControllerProvider;
    this.readerInfoControllerProvider = readerInfoControllerProvider;
    this.applicationInformationProvider = applicationInformationProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.connectAndUpdateStateMachineProvider = connectAndUpdateStateMachineProvider;
    this.paymentCollectionWrapperProvider = paymentCollectionWrapperProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  /**
   * Fulfils the Factory contract. The object it returns comes straight from newInstance, so any
   * extra setup placed there also applies to adapters built through the graph.
   */
  @Override
  public BbposUsbAdapter get() {
    // Calls get on the providers from left to right in constructor order, then builds the adapter.
    // Whether a dependency is shared with other objects or created fresh depends on how that
    // provider is bound, not on this line. If any provider throws, no adapter is built and the
    // exception passes to the caller.
    return newInstance(updateClientProvider.get(), sessionTokenManagerProvider.get(), schedulerProvider.get(), dispatcherProvider.get(), connectionManagerProvider.get(), transactionManagerProvider.get(), updateManagerProvider.get(), configListenerProvider.get(), readerStatusListenerProvider.get(), updateListenerProvider.get(), updateInstallerProvider.get(), statusManagerProvider.get(), settingsRepositoryProvider.get(), deviceControllerProvider.get(), usbPermissionReceiverProvider.get(), featureFlagsRepositoryProvider.get(), readerUpdateControllerProvider.get(), readerInfoControllerProvider.get(), applicationInformationProvider.get(), transactionRepositoryProvider.get(), connectAndUpdateStateMachineProvider.get(), paymentCollectionWrapperProvider.get(), resourceRepositoryProvider.get());
  }

  /**
   * Static entry point that wires the providers into a new factory. It forwards its arguments to
   * the constructor in the same order, so swapping two parameters of different types would stop
   * the code from compiling.
   */
  public static BbposUsbAdapter_Factory create(Provider<UpdateClient> updateClientProvider,
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<Scheduler> schedulerProvider, Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<ReactiveConfigurationListener> configListenerProvider,
      Provider<ReactiveReaderStatusListener> readerStatusListenerProvider,
      Provider<ReactiveReaderUpdateListener> updateListenerProvider,
      Provider<UpdateInstaller> updateInstallerProvider,
      Provider<TerminalStatusManager> statusManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<BbposDeviceController> deviceControllerProvider,
      Provider<UsbPermissionReceiverManager> usbPermissionReceiverProvider,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider,
      Provider<BbposReaderUpdateController> readerUpdateControllerProvider,
      Provider<ReaderInfoController> readerInfoControllerProvider,
      Provider<ApplicationInformation> applicationInformationProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ConnectAndUpdateStateMachine> connectAndUpdateStateMachineProvider,
      Provider<PaymentCollectionCoordinatorWrapper> paymentCollectionWrapperProvider,
      Provider<ProxyResourceRepository> resourceRepositoryProvider) {
    // Returns a new factory on each call; no factory is cached here, so two calls give two
    // independent factories over the same providers.
    return new BbposUsbAdapter_Factory(updateClientProvider, sessionTokenManagerProvider, schedulerProvider, dispatcherProvider, connectionManagerProvider, transactionManagerProvider, updateManagerProvider, configListenerProvider, readerStatusListenerProvider, updateListenerProvider, updateInstallerProvider, statusManagerProvider, settingsRepositoryProvider, deviceControllerProvider, usbPermissionReceiverProvider, featureFlagsRepositoryProvider, readerUpdateControllerProvider, readerInfoControllerProvider, applicationInformationProvider, transactionRepositoryProvider, connectAndUpdateStateMachineProvider, paymentCollectionWrapperProvider, resourceRepositoryProvider);
  }

  /**
   * Builds an adapter from values that are already resolved. Callers such as tests can pass fixed
   * instances here without wrapping each one in a Provider, and both get and any direct caller
   * take this same path to the constructor.
   */
  public static BbposUsbAdapter newInstance(UpdateClient updateClient,
      SessionTokenManager sessionTokenManager, Scheduler scheduler,
      CoroutineDispatcher dispatcher, ConnectionManager connectionManager,
      TransactionManager transactionManager, UpdateManager updateManager,
      ReactiveConfigurationListener configListener,
      ReactiveReaderStatusListener readerStatusListener,
      ReactiveReaderUpdateListener updateListener, UpdateInstaller updateInstaller,
      TerminalStatusManager statusManager, SettingsRepository settingsRepository,
      BbposDeviceController deviceController,
      UsbPermissionReceiverManager usbPermissionReceiverManager,
      FeatureFlagsRepository featureFlagsRepository,
      BbposReaderUpdateController readerUpdateController,
      ReaderInfoController readerInfoController, ApplicationInformation applicationInformation,
      TransactionRepository transactionRepository,
      ConnectAndUpdateStateMachine connectAndUpdateStateMachine,
      PaymentCollectionCoordinatorWrapper paymentCollectionWrapper,
      ProxyResourceRepository resourceRepository) {
    // Passes all 23 values straight to the BbposUsbAdapter constructor in parameter order, with no
    // checks and no conversion, so that constructor's own rules decide how null or invalid
    // arguments are handled.
    return new BbposUsbAdapter(updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager, configListener, readerStatusListener, updateListener, updateInstaller, statusManager, settingsRepository, deviceController, usbPermissionReceiverManager, featureFlagsRepository, readerUpdateController, readerInfoController, applicationInformation, transactionRepository, connectAndUpdateStateMachine, paymentCollectionWrapper, resourceRepository);
  }
}
