/*
 * Sends the reader's software update events to JS. The offered and the started update go out as
 * converter maps, progress goes out as a float under "progress", and the end goes out as an empty
 * map.
 */
package com.dorterel.emitters

import com.dorterel.model.EventName
import com.dorterel.utils.Converters
import com.facebook.react.bridge.Arguments
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate

/** The reader's software update: offered, started, its progress (0 to 1) and its end. */
object UpdateEmitter : Emitter() {
  /**
   * Both update events throw NullPointerException through !! if the converter returns null for the
   * update.
   */
  fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) =
    send(EventName.onUpdateAvailable, Converters.fromReaderSoftwareUpdateToNativeMap(update)!!)

  fun onStartInstallingUpdate(update: ReaderSoftwareUpdate) =
    send(EventName.onUpdateInstallStarted, Converters.fromReaderSoftwareUpdateToNativeMap(update)!!)

  fun onReportReaderSoftwareUpdateProgress(progress: Float) =
    send(EventName.onUpdateProgress, Arguments.makeNativeMap(mapOf("progress" to progress)))

  fun onReportReaderSoftwareUpdateFinished() = send(EventName.onUpdateInstallFinished, Arguments.createMap())
}
