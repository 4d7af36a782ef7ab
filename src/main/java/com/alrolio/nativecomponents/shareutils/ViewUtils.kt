/*
 * Searches a view tree depth first for the first descendant whose class is clazz or a subclass of
 * it. Children are tested in index order, each before its own subtree. The root itself is never
 * tested, and null means no match.
 */
package com.alrolio.nativecomponents.shareutils

import android.view.View
import android.view.ViewGroup

object ViewUtils {
    fun <T> findChildByClass(root: ViewGroup, clazz: Class<*>): T? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (clazz.isAssignableFrom(child::class.java)) {
                // The cast is unchecked because T is erased, so a T that doesn't fit clazz fails
                // only where the caller uses the result.
                return child as T
            }
            if (child is ViewGroup) {
                val found = findChildByClass<View>(child, clazz)
                if (found != null && clazz.isAssignableFrom(found::class.java)) {
                    return found as T
                }
            }
        }
        return null
    }
}
