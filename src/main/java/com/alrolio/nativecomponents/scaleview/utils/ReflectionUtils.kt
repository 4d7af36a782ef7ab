/*
 * Reads a field's value by name from any object, looking in the object's own class first and then
 * each superclass, and forcing the field accessible so private fields can be read; a null object
 * or any failure yields null.
 */
package com.alrolio.nativecomponents.scaleview.utils

import java.lang.reflect.Field

object ReflectionUtils {
    fun getDeclaredField(obj: Any?, fieldName: String): Any? {
        if (obj == null) return null
        try {
            val clazz = obj::class.java
            return getField(clazz, fieldName)?.run {
                isAccessible = true
                get(obj)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    // Walks up the class hierarchy; returns null once the top is passed
    private fun getField(c: Class<*>?, fieldName: String): Field? {
        var field: Field? = null
        try {
            field = c!!.getDeclaredField(fieldName)
        }
        catch (e: NoSuchFieldException) {
            // A missing field recurses into the superclass; past the top class the null receiver
            // throws, which the generic catch turns into null.
            field = getField(c!!.superclass, fieldName)
        }
        catch (e: Exception) {
        }

        return field
    }
}
