/*
 * Registers the app's own native modules with React Native. EngineRN lists this package, and
 * createNativeModules builds each of the seven modules around the context it is given. The package
 * adds no view managers.
 */
package com.alrolio

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.alrolio.nativecomponents.branded.BrandedAppsModule
import com.alrolio.nativecomponents.cellulardata.CellularDataModule
import com.alrolio.nativecomponents.restartmanager.RestartAppManager
import com.alrolio.nativecomponents.shareutils.ShareUtilsModule
import com.alrolio.nativecomponents.storeReviewManager.StoreReviewModule
import com.alrolio.nativecomponents.utilities.Utilities
import com.alrolio.newrelic.WixNewRelicModule

/**
 * The app's own JS modules.
 */
class AppModulesPackage : ReactPackage {
    /**
     * Every call builds new module instances. A module left out of this list cannot be reached
     * from JS.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
        BrandedAppsModule(reactContext),
        CellularDataModule(reactContext),
        RestartAppManager(reactContext),
        ShareUtilsModule(reactContext),
        StoreReviewModule(reactContext),
        Utilities(reactContext),
        WixNewRelicModule(reactContext)
    )

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
