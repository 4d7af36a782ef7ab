package com.dorterel

import android.bluetooth.BluetoothAdapter
import android.os.Build

/** Card readers are supported from Android 8.0 (API 26). */
fun isAndroidVersionSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/** False as well on a device without Bluetooth. */
@Suppress("DEPRECATION")
fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
