package com.dorterel.emitters

import com.dorterel.model.EventName
import com.facebook.react.bridge.Arguments
import com.stripe.stripeterminal.external.models.BatteryStatus
import com.stripe.stripeterminal.external.models.ReaderEvent

/** Reader state that is not tied to a payment or an update: battery and card events. */
object GeneralEmitter : Emitter() {
  fun onReportLowBatteryWarning() = send(EventName.onLowBatteryWarning, Arguments.createMap())

  fun onBatteryLevelUpdate(batteryLevel: Float, batteryStatus: BatteryStatus, isCharging: Boolean) =
    send(EventName.onBatteryLevelChanged, Arguments.makeNativeMap(
      mapOf("batteryLevel" to batteryLevel, "batteryStatus" to batteryStatus.name, "isCharging" to isCharging)
    ))

  fun onReportReaderEvent(event: ReaderEvent) =
    send(EventName.onReaderEvent, Arguments.makeNativeMap(mapOf("event" to event.name)))
}
