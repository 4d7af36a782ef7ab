package com.dorterel.protocol

import com.dorterel.model.EventName
import com.facebook.react.bridge.WritableMap

/** Whatever delivers the emitters' events to JS (the StripePos module). */
interface EventEmitter {
  fun sendEvent(eventName: EventName, body: WritableMap)
}
