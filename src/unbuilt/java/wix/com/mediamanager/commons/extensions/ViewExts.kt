/*
 * Adds view helpers: a click listener that ignores rapid repeat taps, property-style setters for
 * uniform padding, background colour or resource and uniform margins, and dip conversions that
 * delegate to the context. Several getters throw NotImplementedError. The padding getter reads
 * only the left side. Reading margin succeeds only when all four margins are equal.
 */
package wix.com.mediamanager.commons.extensions

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes

// Disables further clicks for [delay] ms after each click.
internal fun View.setSafeClickListener(onClick: () -> Unit, delay: Long = 500) {
    setOnClickListener {
        // Clickability is turned off before onClick runs, so taps during the delay are not
        // delivered; with a delay of 500, a second tap at 300 ms is ignored.
        isClickable = false
        postDelayed({ isClickable = true }, delay)
        onClick()
    }
}

internal var View.padding: Int
    get() = paddingLeft
    set(padding) {
        setPadding(padding, padding, padding, padding)
    }

internal var View.backgroundColor: Int
    get() = TODO("you can use background it will return drawable an have the color from it ")
    set(color) {
        setBackgroundColor(color)
    }

internal var View.backgroundResource: Int
    get() = TODO("it is just for setting convenience")
    set(@DrawableRes value) {
        setBackgroundResource(value)
    }

internal fun View.dip(value: Int): Int = context.dip(value)

internal fun View.dip(value: Float): Int = context.dip(value)

internal var ViewGroup.MarginLayoutParams.margin: Int
    get() =
        when (leftMargin) {
            // The nested checks compare left with right, right with bottom, then bottom with top.
            // Margins of 8, 8, 8, 8 return 8, while a top of 4 with the others at 8 throws.
            rightMargin -> when (rightMargin) {
                bottomMargin -> when (bottomMargin) {
                    topMargin -> bottomMargin
                    else -> TODO("cannot get margin since the 4 directions have different values")
                }
                else -> TODO("cannot get margin since the 4 directions have different values")
            }
            else -> TODO("cannot get margin since the 4 directions have different values")
        }
    set(margin) {
        leftMargin = margin
        rightMargin = margin
        topMargin = margin
        bottomMargin = margin
    }
