/*
 * Checks the connected reader for a pending software update and starts its install. checkForUpdate
 * answers at once: with NOT_CONNECTED_TO_READER when no reader is connected, otherwise with the
 * reader's availableUpdate, passed on as it is.
 */
package com.dorterel

import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

/** The connected reader's software update; the install reports through ReaderEventListener. */
object TerminalUpdate {
  fun checkForUpdate(callback: (ReaderSoftwareUpdate?, TerminalException?) -> Unit) {
    val reader = Terminal.getInstance().connectedReader
    if (reader == null) {
      callback(null, TerminalException(TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected"))
    } else {
      callback(reader.availableUpdate, null)
    }
  }

  fun installUpdate() {
    Terminal.getInstance().installAvailableUpdate()
  }
}
