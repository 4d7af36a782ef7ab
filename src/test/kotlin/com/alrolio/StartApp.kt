/*
 * Runs the app start as a test that asserts nothing. Modules or view managers that are absent are
 * simply left out of the printed lists, and the window is drawn with native graphics so that the
 * saved image shows real pixels.
 */
package com.alrolio

import android.graphics.Bitmap
import android.graphics.Canvas
import com.alrolio.testing.App
import com.facebook.react.uimanager.UIManagerModule
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: boots WixApplication, launches MainActivity, prints what came up and
 * saves the first screen as target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val activity = App.launch().get()
        val context = App.reactContext
        println("Application: ${App.application.javaClass.name}, activity: ${activity.javaClass.name} (resumed)")
        println("React context with modules: " + listOf("BrandedApps", "CellularData", "RestartAppManager", "ShareUtils",
            "StoreReviewManager", "Utilities", "WixNewRelic", "StripePos", "SquarePos", "RNDeviceData", "RNMediaManager",
            "RNMediaManagerV2", "RNNotifications", "AppInfo", "UIManager").filter { context.getNativeModule(it) != null })
        val uiManager = context.getNativeModule(UIManagerModule::class.java)!!
        println("View managers: " + listOf("UploadItemView", "RNViewfinderView").map { uiManager.resolveViewManager(it).name })
        // %08X prints the colour as eight hex digits with alpha first; for example, opaque white
        // prints as #FFFFFFFF.
        println("Status bar colour: #%08X".format(activity.window.statusBarColor))

        val root = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view has not been laid
        // out and its width or height is zero.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test run's working directory. Opening the stream throws
        // FileNotFoundException if the target directory does not exist.
        val png = File("target/first-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen saved to ${png.absolutePath} (${root.width}x${root.height})")
    }
}
