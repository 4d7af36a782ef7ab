package com.dorterel.emitters

import com.dorterel.model.EventName
import com.dorterel.model.LocalErrors
import com.dorterel.protocol.EventEmitter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Base of the emitters: events raised before initSdk attaches the module are dropped. */
abstract class Emitter {
  private var emitter: EventEmitter? = null

  fun setEmitter(emitter: EventEmitter) {
    this.emitter = emitter
  }

  protected fun send(eventName: EventName, body: WritableMap) {
    emitter?.sendEvent(eventName, body)
  }

  protected fun errorMap(error: LocalErrors): WritableMap = Arguments.makeNativeMap(mapOf("errorCode" to error.errorCode))
}
