package com.dorterel.emitters

import com.dorterel.model.EventName
import com.facebook.react.bridge.Arguments

/** Asks JS for a connection token; JS answers through StripePos.setToken. */
object TokenEmitter : Emitter() {
  fun onTokenRequested() = send(EventName.onConnectionTokenRequested, Arguments.createMap())
}
