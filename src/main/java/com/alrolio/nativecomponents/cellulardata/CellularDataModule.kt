/*
 * Reports to JavaScript whether a mobile network is currently connected, by scanning the system's
 * networks and resolving the promise with a boolean.
 */
package com.alrolio.nativecomponents.cellulardata

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

internal class CellularDataModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule() {
    override fun getName(): String {
        return "CellularData"
    }

    @ReactMethod
    fun isCellularDataEnabled(promise: Promise?) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        var isConnected = false
        // Without a connectivity service, or below Lollipop, the scan is skipped and the result
        // stays false.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val allNetworks = connectivityManager.allNetworks
            for (network in allNetworks) {
                val info: NetworkInfo? = connectivityManager.getNetworkInfo(network)
                // Only the first mobile network found decides the result, even if a later one is
                // connected, and networks whose info is null are passed over.
                if (info?.type == ConnectivityManager.TYPE_MOBILE) {
                    isConnected = info.isConnected
                    break
                }
            }
        }
        promise?.resolve(isConnected)
    }
}
