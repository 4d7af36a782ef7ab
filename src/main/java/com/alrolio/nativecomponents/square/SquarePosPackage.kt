/*
 * Registers the SquarePos native module with React Native and turns tender-type strings from
 * JavaScript into Square SDK tender types. createNativeModules builds the module and also stores
 * it on the callback, so that activity results can be forwarded to it later. No view managers are
 * exposed. The module uses parseTenderType while it builds a charge request.
 */
package com.alrolio.nativecomponents.square

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ViewManager
import com.squareup.sdk.pos.ChargeRequest

/**
 * Creates the SquarePos module with the app's Square client id and hands it to the callback that
 * receives the app's activity results.
 */
class SquarePosPackage(private val callback: SquarePosCallback, private val clientId: String?) : ReactPackage {
    /**
     * Each call makes a new module and replaces callback.squareModule with it.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(SquareReactModule(reactContext, clientId).also { callback.squareModule = it })

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

internal fun parseTenderType(array: ReadableArray?): List<ChargeRequest.TenderType> {
    // A null or empty array gives an empty list.
    if (array == null || array.size() == 0) return emptyList()

    val types = mutableListOf<ChargeRequest.TenderType>()
    var i = 0
    val size = array.size()
    while (i < size) {
        // getString(i++) reads the element and then advances the index. "CREDIT_CARD" maps to
        // CARD. Any other string, such as "GIFT", throws a RuntimeException, which openSquare
        // catches and reports through onError.
        types += when (val type = array.getString(i++)) {
            "CARD_ON_FILE" -> ChargeRequest.TenderType.CARD_ON_FILE
            "CASH" -> ChargeRequest.TenderType.CASH
            "OTHER" -> ChargeRequest.TenderType.OTHER
            "CREDIT_CARD" -> ChargeRequest.TenderType.CARD
            else -> throw RuntimeException("Unsupported type: $type")
        }
    }
    return types
}
