/*
 * Registers RNDeviceDataModule as the single native module, with no view managers, and defines the
 * emulator check that the module reports as isEmulator.
 */
package com.alrolio.nativecomponents.rndevicedata

import android.os.Build
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class RNDeviceDataPackage : ReactPackage {
	override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
		listOf(RNDeviceDataModule(reactContext))

	override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

internal fun isEmulator(): Boolean {
	// Any one match marks an emulator. Because && binds tighter than ||, the generic brand test
	// counts only when the device name also starts with generic.
	return (Build.FINGERPRINT.startsWith("generic")
			|| Build.FINGERPRINT.startsWith("unknown")
			|| Build.MODEL.contains("google_sdk")
			|| Build.MODEL.contains("Emulator")
			|| Build.MODEL.contains("Android SDK built for x86")
			|| Build.MANUFACTURER.contains("Genymotion")
			|| Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
			|| "google_sdk" == Build.PRODUCT)
}
