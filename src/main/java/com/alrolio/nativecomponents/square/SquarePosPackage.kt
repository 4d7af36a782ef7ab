package com.alrolio.nativecomponents.square

import com.facebook.react.bridge.ReadableArray
import com.squareup.sdk.pos.ChargeRequest

/**
 * Null or empty input gives an empty list. Order and duplicates from the JS array are kept. The JS
 * value "CREDIT_CARD" maps to TenderType.CARD.
 */
internal fun parseTenderType(array: ReadableArray?): List<ChargeRequest.TenderType> {
    if (array == null || array.size() == 0) return emptyList()

    val types = mutableListOf<ChargeRequest.TenderType>()
    var i = 0
    val size = array.size()
    while (i < size) {
        // One unknown string throws for the whole array, so no partial list is returned.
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
