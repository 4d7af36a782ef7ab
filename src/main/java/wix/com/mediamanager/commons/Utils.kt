/*
 * Holds the shared log tag and helpers for running suspend blocks on the main dispatcher and for
 * logging.
 */
package wix.com.mediamanager.commons

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

const val GLOBAL_TAG = "WIX_MEDIA_PICKER"

/**
 * Launches in GlobalScope, so the work is tied to no lifecycle; the returned Job is the only way
 * to cancel it.
 */
fun runOnUiThread(block: suspend () -> Unit) = GlobalScope.launch(Dispatchers.Main) { block() }

// Intentionally a no-op.
fun log(message: String, flag: Boolean = false, tag: String = GLOBAL_TAG) {
}
