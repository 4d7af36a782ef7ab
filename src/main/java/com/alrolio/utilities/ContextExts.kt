package com.alrolio.utilities

import android.content.Context

/**
 * The app's string resource of that name, or defaultValue when the app has none.
 */
fun Context.getStringByName(name: String, defaultValue: String?): String? {
    val id = resources.getIdentifier(name, "string", packageName)
    return if (id == 0) defaultValue else getString(id)
}
