package com.alrolio.nativecomponents.i18n

import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View

/**
 * The app takes a right-to-left layout only when its manifest supports one; the device's locale
 * then decides.
 */
object WixI18n {
    fun hasRTL(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL != 0

    fun isRTL(context: Context): Boolean =
        context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
