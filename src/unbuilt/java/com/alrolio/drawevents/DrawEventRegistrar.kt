/*
 * Records when native views are about to draw, sets aside draws that repeat like a periodic
 * animation, and picks a point in time between two bounds that ends a long, recent quiet gap. A
 * listener on RenderedViewNotifier attaches a one-shot pre-draw hook to each rendered view, and
 * that hook feeds addEvent. RecentEvents holds draws by timestamp until they are older than
 * animationPeriodMax. RecentEventsToUnited then moves units with non-animation draws into
 * UnitedEvents, which merges close timestamps into spans. getLastBetweenAndClear drains that
 * pipeline first, scores the gaps between spans and drops the spans it has passed; addEvent and
 * getLastBetweenAndClear are both synchronized on the registrar.
 */
package com.alrolio.drawevents

import android.util.ArrayMap
import android.view.ViewTreeObserver
import com.facebook.react.uimanager.util.RenderedViewNotifier
import java.util.LinkedList
import java.util.ListIterator

internal class DrawEventRegistrar(private val attenuation: Double) {
  private val unionInterval = 10 // max gap (milliseconds) for joining an event into the last united unit
  /**
   * Window, in milliseconds before a new draw, where an earlier draw of the same view class marks
   * the new draw as animation.
   */
  private val animationPeriodMin = 15
  private val animationPeriodMax = 20
  private val unitedEvents = UnitedEvents()
  private val recentEvents = RecentEvents(animationPeriodMin, animationPeriodMax)
  private val recentEventsToUnited = RecentEventsToUnited(recentEvents, unitedEvents)

  init {
    // Stores the merge gap in the companion, which every unit of every registrar shares; it is set
    // before the listener can deliver any event.
    UnitedEventsUnit.setUnionInterval(unionInterval)
    registerListener()
  }

  private fun registerListener() {
    RenderedViewNotifier.addViewListener { view ->
      if (view.javaClass.canonicalName == null ||
        "com.facebook.react.views.view.ReactViewGroup" == view.javaClass.canonicalName
      ) return@addViewListener
      view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
          val time = System.currentTimeMillis()
          // The hook removes itself, so each notification yields at most one recorded draw per
          // view.
          view.viewTreeObserver.removeOnPreDrawListener(this)
          addEvent(time, view.javaClass.canonicalName!!)
          return true
        }
      })
    }
  }

  @Synchronized
  fun getLastBetweenAndClear(maxTimestamp: Long, currentTimestamp: Long): Long {
    // Only units already older than animationPeriodMax become spans here; younger draws are not
    // yet considered.
    recentEventsToUnited.run()

    // Go backwards from currentTimestamp
    var result = currentTimestamp
    // Starts from the last span beginning before currentTimestamp; with none, it returns 0 and
    // leaves the spans untouched.
    val current = unitedEvents.findEventByTime(currentTimestamp) ?: return 0
    var lastUnit = current.unit
    // A span still open at currentTimestamp gives the trailing gap a score of 0; otherwise the gap
    // from its end to currentTimestamp is the first candidate.
    var bestProfit = if (currentTimestamp <= lastUnit.timestampTo) {
      0.0
    } else {
      result = lastUnit.timestampTo
      occlusionProfit(lastUnit.timestampTo, currentTimestamp, attenuationAtTime(
        attenuationA(maxTimestamp, currentTimestamp),
        attenuationB(maxTimestamp, currentTimestamp),
        lastUnit.timestampTo
      ))
    }

    // The iterator sits just before current, so each previous() yields the next earlier span. A
    // gap runs from that span's end to the following span's start and is weighted at its end: with
    // attenuation 0.5, max 1000 and current 1100, a gap from 1050 to 1090 scores 40 * 0.75 = 30.
    while (current.iterator.hasPrevious()) {
      val nextUnit = current.iterator.previous()
      // Stops at the first span that ends before maxTimestamp.
      if (nextUnit.timestampTo < maxTimestamp) {
        break
      }
      val utility = occlusionProfit(nextUnit.timestampTo, lastUnit.timestampFrom, attenuationAtTime(
        attenuationA(maxTimestamp, currentTimestamp),
        attenuationB(maxTimestamp, currentTimestamp),
        nextUnit.timestampTo
      ))
      // Strictly greater, so among equal scores the later gap is kept.
      if (utility > bestProfit) {
        bestProfit = utility
        result = nextUnit.timestampTo
      }
      lastUnit = nextUnit
    }
    // Drops spans ending at or before the result and clips a span that straddles it, so later
    // calls do not score the same gaps again.
    unitedEvents.removeEarlierThan(result)
    return result
  }

  @Synchronized
  internal fun addEvent(timestamp: Long, viewType: String) {
    recentEvents.add(timestamp, viewType)
    recentEventsToUnited.run()
  }

  private fun attenuationAtTime(aCoefficient: Double, bCoefficient: Double, timestamp: Long) =
    aCoefficient * timestamp + bCoefficient

  private fun occlusionProfit(fromTimestamp: Long, toTimestamp: Long, attenuationAtTime: Double) =
    (toTimestamp - fromTimestamp) * attenuationAtTime

  // Below formulas are derived from equations:
  // f(maxTimestamp) = attenuation
  // f(currentTimestamp) = 1
  // They are recalculated for every maxTimestamp and currentTimestamp pair

  private fun attenuationA(maxTimestamp: Long, currentTimestamp: Long) =
    (1 - attenuation) / (currentTimestamp - maxTimestamp)

  /**
   * With attenuation 0.5, max 1000 and current 1100, A is 0.005 and B is -4.5, giving 0.5 at 1000
   * and 1 at 1100.
   */
  private fun attenuationB(maxTimestamp: Long, currentTimestamp: Long) =
    (attenuation * currentTimestamp - maxTimestamp) / (currentTimestamp - maxTimestamp)

  private class EventAndIterator(val unit: UnitedEventsUnit, val iterator: ListIterator<UnitedEventsUnit>)

  private class RecentEventsToUnited(
    private val recentEvents: RecentEvents,
    private val unitedEvents: UnitedEvents
  ) {
    fun run() {
      while (true) {
        val unit = recentEvents.extractNextOld() ?: break
        // Units whose draws were all reclassified as animation add nothing.
        if (unit.hasNonAnimationEvents()) {
          unitedEvents.addTime(unit.timestamp)
        }
      }
    }
  }

  private class UnitedEvents: LinkedList<UnitedEventsUnit>() {
    fun addTime(timestamp: Long) {
      // Joins the last span when the time is within unionInterval of its end and not before its
      // start. For example, span 100..105 takes 112 (limit 115), but 120 opens a new span.
      if (size == 0 || !last.add(timestamp)) {
        add(UnitedEventsUnit(timestamp))
      }
    }

    fun removeEarlierThan(time: Long) {
      while(size > 0 && first.timestampTo <= time) {
        removeFirst()
      }
      if (size > 0 && first.timestampFrom < time) {
        first.timestampFrom = time
      }
    }

    fun findEventByTime(currentTimestamp: Long): EventAndIterator? {
      val iterator = listIterator(size)
      while(iterator.hasPrevious()) {
        val event = iterator.previous()
        // A span starting exactly at currentTimestamp is skipped.
        if (event.timestampFrom < currentTimestamp) {
          return EventAndIterator(event, iterator)
        }
      }
      return null
    }
  }

  private class UnitedEventsUnit(var timestampFrom: Long) {
    var timestampTo: Long = timestampFrom

    fun add(timestamp: Long): Boolean {
      return if (timestamp <= timestampTo + unionInterval && timestamp >= timestampFrom) {
        timestampTo = timestamp
        true
      } else false
    }

    companion object {
      private var unionInterval = 0
      fun setUnionInterval(unionInterval: Int) {
        Companion.unionInterval = unionInterval
      }
    }
  }

  private class RecentEventsUnit(val timestamp: Long) {
    private val eventsCountPerType = ArrayMap<String, Int>()
    private val animationEventsCountPerType = ArrayMap<String, Int>()

    fun add(viewType: String, alsoAnimation: Boolean) {
      val map = getMap(alsoAnimation)
      if (map.containsKey(viewType)) {
        val count = map[viewType]
        map[viewType] = count?.plus(1)
      } else {
        map[viewType] = 1
      }
    }

    fun remove(viewType: String): Boolean {
      // Takes a count from the animation map first, and from the plain map only if the class has
      // no animation count.
      return remove(viewType, animationEventsCountPerType) || remove(viewType, eventsCountPerType)
    }

    fun hasNonAnimationEvents(): Boolean {
      return eventsCountPerType.size > 0
    }

    private fun remove(viewType: String, typeToEntryMap: ArrayMap<String, Int>): Boolean {
      if (typeToEntryMap.containsKey(viewType)) {
        val prevCount = typeToEntryMap[viewType]
        val count = prevCount?.minus(1)
        if (count != null && count > 0) {
          typeToEntryMap[viewType] = count
        } else {
          typeToEntryMap.remove(viewType)
        }
        return true
      }
      return false
    }

    private fun getMap(alsoAnimation: Boolean): ArrayMap<String, Int> {
      return if (alsoAnimation) animationEventsCountPerType else eventsCountPerType
    }
  }

  // Recent draw events, kept until they are older than periodMax milliseconds
  private class RecentEvents(private val periodMin: Int, private val periodMax: Int) {
    private val list = LinkedList<RecentEventsUnit>()

    fun add(timestamp: Long, viewType: String) {
      if (list.size == 0 || list.last.timestamp != timestamp) {
        list.add(RecentEventsUnit(timestamp))
      }
      // A match with an earlier same-class draw 15 to 20 ms before removes one count from that
      // earlier unit. In a chain of such draws, this leaves no non-animation count for that class
      // in the chain's units.
      list.last.add(viewType, checkAnimation(timestamp, viewType))
    }

    private fun checkAnimation(timestamp: Long, viewType: String): Boolean {
      for (unit in list) {
        if (unit.timestamp >= (timestamp - periodMax) && unit.timestamp <= timestamp - periodMin && unit.remove(viewType)) {
          return true
        }
      }
      return false
    }

    fun extractNextOld(): RecentEventsUnit? {
      val currentTimestamp = System.currentTimeMillis()
      // Uses the wall clock, so units stay until periodMax has passed and later draws can still
      // match them.
      return if (list.size > 0 && list.first.timestamp < currentTimestamp - periodMax) {
        list.removeFirst()
      } else null
    }
  }
}
