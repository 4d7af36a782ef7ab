/*
 * Restarts the app from JavaScript by posting work to the main thread, which launches MainActivity
 * as the root of a fresh task and then ends the process.
 */
package com.alrolio.nativecomponents.restartmanager

import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.alrolio.MainActivity

internal class RestartAppManager(context: ReactApplicationContext?) :
    ReactContextBaseJavaModule(context!!) {

    @ReactMethod
    fun restartApp() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { restartApplicationTask() }
    }

    private fun restartApplicationTask() {
        val context = reactApplicationContext.applicationContext
        context.startActivity(
            Intent.makeRestartActivityTask(
                Intent(context, MainActivity::class.java).component
            )
        )
        // The exit comes after startActivity so the restart intent is already handed to the system
        // when the process dies.
        Runtime.getRuntime().exit(0)
    }

    override fun getName(): String {
        return "RestartAppManager"
    }
}
