/*
 * Runs a one-time startup that seeds local storage from another installed app and then emits an
 * initialized event. On a first run the work moves to a background coroutine: it finds the peer
 * apps that are installed, asks each over IPC for config and data until one answers, merges the
 * config, imports the data and sends this app's own data back to every installed peer. Storage is
 * marked initialized once that path finishes, whether or not a peer answered. Later runs skip
 * straight to emitting the event.
 */
package com.garlanex

import android.content.Context
import android.os.Bundle
import com.newrelic.agent.android.instrumentation.Instrumented
import com.garlanex.config.Config
import com.garlanex.emitter.EventEmitter
import com.garlanex.ipc.IPC
import com.garlanex.storage.DataImporter
import com.garlanex.storage.Storage
import com.garlanex.utils.getInstalledStorageIds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

@Instrumented
class Initializer(private val context: Context, private val config: Config, private val storage: Storage) {

    /**
     * Both branches end in the initialized event, but on a first run it comes later, from the
     * background coroutine.
     */
    fun run() {
        if (!storage.isInitialized)
            doFirstInitialisationOnBackground()
        else
            emit()
    }

    private fun doFirstInitialisationOnBackground() {
        // An exception thrown here, such as an answer without config or data or with data that is
        // not JSON, skips setInitialized, so the next run retries from scratch.
        GlobalScope.launch {
            try {
                firstInitialisation()
            } catch (e: Exception) {
            }
        }
    }

    private fun firstInitialisation() {
        val installedStorageIds = getInstalledStorageIds(context, config.appIds)

        // With no peer installed there is nothing to import, so storage is marked initialized at
        // once.
        if (installedStorageIds.isEmpty()) {
            setInitialized()
            return
        }

        var bundle: Bundle? = null
        val ipc = IPC(context, config.getMyStorageId())

        // Ask each installed app in turn until one answers with its config and data
        var idIndex = 0
        while (bundle == null && idIndex < installedStorageIds.size) {
            val receiverId = config.appIds.getAndroidId(installedStorageIds[idIndex])
            bundle = ipc.requestConfigAndData(receiverId)
            idIndex++
        }

        // A null bundle means every installed peer was asked and none answered; the import is
        // skipped but initialization still completes.
        if (bundle != null) {
            val incomingConfigStr = bundle.getString("config")
            val incomingDataStr = bundle.getString("data")
            if (incomingConfigStr == null) {
                throw Exception("SharedStorage: bundle should provide config")
            }
            if (incomingDataStr == null) {
                throw Exception("SharedStorage: bundle should provide data")
            }

            config.updateIfNeeded(incomingConfigStr)
            val dataImporter = DataImporter(storage, config)
            val myData = dataImporter.importAndGenerateMyData(JSONArray(incomingDataStr))
            val installedAndroidIds = config.appIds.convertToAndroidIds(installedStorageIds)
            ipc.introduceMyself(installedAndroidIds, myData.toString(), storage.getConfig())
        }

        setInitialized()
    }

    private fun setInitialized() {
        storage.setInitialized()
        emit()
    }

    private fun emit() {
        EventEmitter(context).emitInitializedEvent()
    }
}
