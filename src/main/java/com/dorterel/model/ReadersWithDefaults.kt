/*
 * Non-null snapshot of a reader, filled by Converters before it is turned into a bridge map.
 */
package com.dorterel.model

import androidx.annotation.Keep

@Keep
data class ReadersWithDefaults(
    val serialNumber: String,
    val batteryLevel: Float,
    val deviceSoftwareVersion: String,
    val deviceType: String
)
