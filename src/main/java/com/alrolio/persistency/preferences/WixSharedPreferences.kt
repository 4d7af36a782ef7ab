/*
 * Strings kept in a private preferences file opened by name. Every instance sees the same values.
 */
package com.alrolio.persistency.preferences

import android.content.Context

/**
 * The app's own key-value settings.
 */
class WixSharedPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("wix_shared_preferences", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) {
        // apply writes to disk in the background; the next read already sees the new value.
        prefs.edit().putString(key, value).apply()
    }
}
