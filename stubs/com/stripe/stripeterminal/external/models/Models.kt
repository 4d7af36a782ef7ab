/*
 * Stand-in for the card-reader SDK's models (the SDK is not served by the registry): the members the app
 * and the simulated reader use, and CHIPPER_1X and CHECK_MOBILE_DEVICE, which tests use to reach the app's fallbacks.
 */
package com.stripe.stripeterminal.external.models

enum class DeviceType { CHIPPER_1X, CHIPPER_2X, STRIPE_M2, WISEPAD_3, COTS_DEVICE }

class Reader(
  val deviceType: DeviceType,
  val serialNumber: String?,
  var softwareVersion: String,
  var batteryLevel: Float?,
) {
  var locationId: String? = null
  var availableUpdate: ReaderSoftwareUpdate? = null
}

class ReaderSoftwareUpdate(val version: String, private val components: Set<UpdateComponent>) {
  enum class UpdateComponent { FIRMWARE, CONFIG, KEYS }
  /**
   * The SDK's estimate enum also has one-to-two and five-to-fifteen-minute values; this stub keeps
   * only these two.
   */
  enum class UpdateTimeEstimate(val description: String) {
    LESS_THAN_ONE_MINUTE("Less than 1 minute"),
    TWO_TO_FIVE_MINUTES("2-5 minutes"),
  }

  // Firmware is what takes a reader minutes to install; config and keys go fast.
  val timeEstimate: UpdateTimeEstimate
    get() = if (hasFirmwareUpdate()) UpdateTimeEstimate.TWO_TO_FIVE_MINUTES else UpdateTimeEstimate.LESS_THAN_ONE_MINUTE

  fun hasFirmwareUpdate() = UpdateComponent.FIRMWARE in components
  fun hasConfigUpdate() = UpdateComponent.CONFIG in components
  fun hasKeyUpdate() = UpdateComponent.KEYS in components
}

enum class ReaderDisplayMessage {
  INSERT_CARD, INSERT_OR_SWIPE_CARD, MULTIPLE_CONTACTLESS_CARDS_DETECTED, REMOVE_CARD, RETRY_CARD,
  SWIPE_CARD, TRY_ANOTHER_CARD, TRY_ANOTHER_READ_METHOD, CHECK_MOBILE_DEVICE
}

enum class ReaderEvent { CARD_INSERTED, CARD_REMOVED }

class ReaderInputOptions(val options: List<ReaderInputOption>) {
  enum class ReaderInputOption { INSERT, SWIPE, TAP }
}

enum class BatteryStatus { LOW, NOMINAL }

class PaymentIntent(val id: String, val status: PaymentIntentStatus)

enum class PaymentIntentStatus { REQUIRES_PAYMENT_METHOD, REQUIRES_CONFIRMATION, REQUIRES_CAPTURE }

sealed class ConnectionConfiguration(val locationId: String) {
  class BluetoothConnectionConfiguration(locationId: String) : ConnectionConfiguration(locationId)
}

/** What the simulated reader offers when it connects. */
enum class SimulateReaderUpdate { NONE, UPDATE_AVAILABLE, LOW_BATTERY }

class SimulatorConfiguration(val update: SimulateReaderUpdate = SimulateReaderUpdate.NONE)

class ConnectionTokenException(message: String) : Exception(message)

class TerminalException(val errorCode: TerminalErrorCode, val errorMessage: String) : Exception(errorMessage) {
  enum class TerminalErrorCode {
    UNEXPECTED_SDK_ERROR, UNSUPPORTED_SDK, UNSUPPORTED_OPERATION, STRIPE_API_ERROR,
    STRIPE_API_RESPONSE_DECODING_ERROR, NOT_CONNECTED_TO_READER, ALREADY_CONNECTED_TO_READER,
    CONNECTION_TOKEN_PROVIDER_ERROR, INVALID_CLIENT_SECRET, READER_COMMUNICATION_ERROR,
    LOCATION_SERVICES_DISABLED, BLUETOOTH_DISCONNECTED, BLUETOOTH_ERROR, BLUETOOTH_PERMISSION_DENIED,
    BLUETOOTH_LOW_ENERGY_UNSUPPORTED, BLUETOOTH_SCAN_TIMED_OUT, DECLINED_BY_STRIPE_API, DECLINED_BY_READER,
    CANCELED, CANCEL_FAILED, READER_SOFTWARE_UPDATE_FAILED, READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW,
    READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED, READER_SOFTWARE_UPDATE_FAILED_READER_ERROR,
    READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR, READER_BUSY, CARD_READ_TIMED_OUT, SESSION_EXPIRED,
    PROCESS_INVALID_PAYMENT_INTENT, REQUEST_TIMED_OUT, CARD_SWIPE_NOT_READ, CARD_INSERT_NOT_READ,
    CARD_REMOVED, UNSUPPORTED_READER_VERSION
  }
}
