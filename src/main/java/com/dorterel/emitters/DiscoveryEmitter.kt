/*
 * Turns discovery and connection results into JS events. Found readers are sent as a list under
 * "readers" once their defaults are filled in, failures as an errorCode map, and a connected
 * reader as its converted map.
 */
package com.dorterel.emitters

import com.dorterel.model.EventName
import com.dorterel.model.LocalErrors
import com.dorterel.utils.Converters
import com.facebook.react.bridge.Arguments
import com.stripe.stripeterminal.external.models.Reader

/** Readers found and reader connections. */
object DiscoveryEmitter : Emitter() {
  fun onReadersDiscovered(readers: List<Reader>) = send(EventName.onReadersDiscovered, Arguments.makeNativeMap(
    mapOf("readers" to readers.map { Converters.fromReaderToNativeMap(Converters.fromReaderToReaderWithDefaults(it)) })
  ))

  fun onDiscoveryFailed(error: LocalErrors) = send(EventName.onDiscoveryFailed, errorMap(error))

  /**
   * The !! throws NullPointerException if the converter returns null for this reader.
   */
  fun onReaderConnected(reader: Reader) =
    send(EventName.onReaderConnected, Converters.fromConnectedReaderToNativeMap(reader)!!)

  fun onReaderConnectionFailed(error: LocalErrors) = send(EventName.onReaderConnectionFailed, errorMap(error))
}
