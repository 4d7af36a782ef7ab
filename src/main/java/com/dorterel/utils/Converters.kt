/*
 * Converts Stripe Terminal SDK objects into React Native bridge maps, and Stripe error codes into
 * the app's LocalErrors. A reader first passes through fromReaderToReaderWithDefaults, which fills
 * in missing fields, and then through fromReaderToNativeMap, which turns it into a flat map.
 * fromConnectedReaderToNativeMap chains both steps and nests the result under one key. The
 * software-update and status converters build their maps straight from their inputs. The object
 * holds no state, so its methods can be called in any order.
 */
package com.dorterel.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableNativeMap
import com.dorterel.model.LocalErrors
import com.dorterel.model.ReaderType
import com.dorterel.model.ReadersWithDefaults
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * Stateless singleton in which each function derives its output only from its argument.
 */
object Converters {

    /**
     * Fill in defaults for a missing serial number or battery level
     */
    fun fromReaderToReaderWithDefaults(reader: Reader): ReadersWithDefaults {
        // Only serial number and battery level get fallbacks; software version is passed through
        // as is. E.g. a reader with no serial and no battery level yields serialNumber "N/A" and
        // batteryLevel 1.0f, with deviceType taken from getReaderType's stringName.
        return ReadersWithDefaults(
            reader.serialNumber ?: "N/A",
            reader.batteryLevel ?: 1.0f,
            reader.softwareVersion,
            getReaderType(reader.deviceType).stringName
        )
    }

    fun fromReaderToNativeMap(reader: ReadersWithDefaults?): WritableNativeMap? {
        // Null input gives null rather than an empty map, so callers can tell no reader apart from
        // a reader with blank fields.
        return if (reader == null) {
            null
        } else {
            // Keys mirror the ReadersWithDefaults property names, so renaming a key changes the
            // map shape that every consumer receives.
            Arguments.makeNativeMap(
                mapOf(
                    "serialNumber" to reader.serialNumber,
                    "batteryLevel" to reader.batteryLevel,
                    "deviceSoftwareVersion" to reader.deviceSoftwareVersion,
                    "deviceType" to reader.deviceType
                )
            )
        }
    }

    /**
     * convert from SDK reader to WritableNativeMap
     */
    fun fromConnectedReaderToNativeMap(reader: Reader?): WritableNativeMap? {
        return if (reader == null) {
            null
        } else {
            // Defaults are applied first, so the inner fromReaderToNativeMap call gets a non-null
            // value and never returns null here.
            val connectedReader = fromReaderToReaderWithDefaults(reader)

            // The reader map is nested one level down under connectedReader, unlike
            // fromReaderToNativeMap, which returns it flat.
            Arguments.makeNativeMap(
                mapOf(
                    "connectedReader" to fromReaderToNativeMap(connectedReader)
                )
            )
        }
    }

    /**
     * convert from SDK readerSoftwareUpdate to WritableNativeMap
     */
    fun fromReaderSoftwareUpdateToNativeMap(src: ReaderSoftwareUpdate?): WritableNativeMap? {
        // Uses the same null passthrough as the reader converters.
        return if (src == null) {
            null
        } else {
            // The three has-flags are SDK method results, and timeEstimate is sent as its
            // description text, not as the enum constant.
            Arguments.makeNativeMap(
                mapOf(
                    "hasFirmwareUpdate" to src.hasFirmwareUpdate(),
                    "hasConfigUpdate" to src.hasConfigUpdate(),
                    "hasKeyUpdate" to src.hasKeyUpdate(),
                    "version" to src.version,
                    "timeEstimate" to src.timeEstimate.description
                )
            )
        }
    }

    /**
     * Wraps a single flag as a map with one status key. Unlike the other converters, its input
     * can't be null, so it always returns a map.
     */
    fun fromBLTToNativeMap(status: Boolean): WritableNativeMap {
        return Arguments.makeNativeMap(
            mapOf(
                "status" to status
            )
        )
    }

    /**
     * Type our readers we support for display
     */
    private fun getReaderType(type: DeviceType): ReaderType {
        // Only four SDK device types are named, and every other value falls to ReaderType.OTHER.
        // E.g. WISEPAD_3 maps to WISE_PAD_3, whose stringName becomes the deviceType field.
        return when(type) {
            DeviceType.WISEPAD_3 -> ReaderType.WISE_PAD_3
            DeviceType.CHIPPER_2X -> ReaderType.CHIPPER_2X
            DeviceType.STRIPE_M2 -> ReaderType.STRIPE_M2
            DeviceType.COTS_DEVICE -> ReaderType.COTS_DEVICE
            else -> ReaderType.OTHER
        }
    }

    /**
     * Convert from Stripe SDK error codes to local errors
     */
    fun fromStripeToLocalError(errorCode: TerminalException.TerminalErrorCode) : LocalErrors {
        // Codes mostly map one-to-one by name, with exceptions. UNSUPPORTED_OPERATION and any code
        // not listed collapse into OTHER, so they can't be told apart afterwards. The two decline
        // codes gain a PAYMENT_ prefix, e.g. DECLINED_BY_READER becomes
        // PAYMENT_DECLINED_BY_READER.
        return when (errorCode) {
            TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR -> LocalErrors.UNEXPECTED_SDK_ERROR
            TerminalException.TerminalErrorCode.UNSUPPORTED_SDK -> LocalErrors.UNSUPPORTED_SDK
            TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION -> LocalErrors.OTHER
            TerminalException.TerminalErrorCode.STRIPE_API_ERROR -> LocalErrors.STRIPE_API_ERROR
            TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR -> LocalErrors.STRIPE_API_RESPONSE_DECODING_ERROR
            TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER -> LocalErrors.NOT_CONNECTED_TO_READER
            TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER -> LocalErrors.ALREADY_CONNECTED_TO_READER
            TerminalException.TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR -> LocalErrors.CONNECTION_TOKEN_PROVIDER_ERROR
            TerminalException.TerminalErrorCode.INVALID_CLIENT_SECRET -> LocalErrors.INVALID_CLIENT_SECRET
            TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR -> LocalErrors.READER_COMMUNICATION_ERROR
            TerminalException.TerminalErrorCode.LOCATION_SERVICES_DISABLED -> LocalErrors.LOCATION_SERVICES_DISABLED
            TerminalException.TerminalErrorCode.BLUETOOTH_DISCONNECTED -> LocalErrors.BLUETOOTH_DISCONNECTED
            TerminalException.TerminalErrorCode.BLUETOOTH_ERROR -> LocalErrors.BLUETOOTH_ERROR
            TerminalException.TerminalErrorCode.BLUETOOTH_PERMISSION_DENIED -> LocalErrors.BLUETOOTH_PERMISSION_DENIED
            TerminalException.TerminalErrorCode.BLUETOOTH_LOW_ENERGY_UNSUPPORTED -> LocalErrors.BLUETOOTH_LOW_ENERGY_UNSUPPORTED
            TerminalException.TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT -> LocalErrors.BLUETOOTH_SCAN_TIMED_OUT
            TerminalException.TerminalErrorCode.DECLINED_BY_STRIPE_API -> LocalErrors.PAYMENT_DECLINED_BY_STRIPE_API
            TerminalException.TerminalErrorCode.DECLINED_BY_READER -> LocalErrors.PAYMENT_DECLINED_BY_READER
            TerminalException.TerminalErrorCode.CANCELED -> LocalErrors.CANCELED
            TerminalException.TerminalErrorCode.CANCEL_FAILED -> LocalErrors.CANCEL_FAILED
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED -> LocalErrors.READER_SOFTWARE_UPDATE_FAILED
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW -> LocalErrors.READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED -> LocalErrors.READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR -> LocalErrors.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR
            TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR -> LocalErrors.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR
            TerminalException.TerminalErrorCode.READER_BUSY -> LocalErrors.READER_BUSY
            TerminalException.TerminalErrorCode.CARD_READ_TIMED_OUT -> LocalErrors.CARD_READ_TIMED_OUT
            TerminalException.TerminalErrorCode.SESSION_EXPIRED -> LocalErrors.SESSION_EXPIRED
            TerminalException.TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT -> LocalErrors.PROCESS_INVALID_PAYMENT_INTENT
            TerminalException.TerminalErrorCode.REQUEST_TIMED_OUT -> LocalErrors.REQUEST_TIMED_OUT
            TerminalException.TerminalErrorCode.CARD_SWIPE_NOT_READ -> LocalErrors.CARD_SWIPE_NOT_READ
            TerminalException.TerminalErrorCode.CARD_INSERT_NOT_READ -> LocalErrors.CARD_INSERT_NOT_READ
            TerminalException.TerminalErrorCode.CARD_REMOVED -> LocalErrors.CARD_REMOVED
            TerminalException.TerminalErrorCode.UNSUPPORTED_READER_VERSION -> LocalErrors.UNSUPPORTED_READER_VERSION
            else -> LocalErrors.OTHER
        }
    }
}
