/*
 * Debug and warning log helpers whose tag defaults to one shared constant.
 */
package com.alrolio.utilities

import android.util.Log

private const val DEFAULT_TAG = "WixApp"

fun logd(message: String, tag: String = DEFAULT_TAG) {
    Log.d(tag, message)
}

fun logw(message: String, tag: String = DEFAULT_TAG) {
    Log.w(tag, message)
}
