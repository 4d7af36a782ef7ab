/*
 * Lists the events the emitters send to JS. Renaming a constant changes the event name that JS
 * must listen for.
 */
package com.dorterel.model

/** Event names as JS receives them. */
enum class EventName {
  onBluetoothStatusChanged,
  onLocationStatusChanged,
  onLowBatteryWarning,
  onBatteryLevelChanged,
  onReaderEvent,
  onReadersDiscovered,
  onDiscoveryFailed,
  onReaderConnected,
  onReaderConnectionFailed,
  onConnectionTokenRequested,
  onPaymentStepChanged,
  onReaderMessage,
  onPaymentFailed,
  onUpdateAvailable,
  onUpdateInstallStarted,
  onUpdateProgress,
  onUpdateInstallFinished,
}
