/*
 * Gson type adapter that converts between JSON and Android Bundles, and passes null through in
 * both directions. Writing walks the bundle's keys and hands each value to the supplied Gson,
 * using the value's runtime class. Reading is recursive: readObject collects name/value pairs, and
 * readValue dispatches on the next token. Nested objects become Bundles through toBundle, arrays
 * become lists, and numbers are narrowed to Int, Long or Double. toBundle then picks the typed put
 * method for each value.
 */
package com.alrolio.notifications.utils

import android.os.Bundle
import android.os.Parcelable
import android.util.Pair
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonToken.BEGIN_ARRAY
import com.google.gson.stream.JsonToken.BEGIN_OBJECT
import com.google.gson.stream.JsonToken.BOOLEAN
import com.google.gson.stream.JsonToken.END_ARRAY
import com.google.gson.stream.JsonToken.END_OBJECT
import com.google.gson.stream.JsonToken.NAME
import com.google.gson.stream.JsonToken.NULL
import com.google.gson.stream.JsonToken.NUMBER
import com.google.gson.stream.JsonToken.STRING
import com.google.gson.stream.JsonWriter
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import kotlin.math.ceil

@Instrumented
class NullableBundleTypeAdapter(private val gson: Gson) : TypeAdapter<Bundle?>() {

    override fun write(out: JsonWriter, bundle: Bundle?) {
        if (bundle == null) {
            out.nullValue()
            return
        }

        out.beginObject()
        for (key in bundle.keySet()) {
            out.name(key)
            val value = bundle[key]

            if (value == null) {
                out.nullValue()
            } else {
                // Passing value.javaClass serializes each value by its runtime type rather than as
                // Any.
                gson.toJson(value, value.javaClass, out)
            }
        }
        out.endObject()
    }

    @Throws(IOException::class)
    override fun read(input: JsonReader): Bundle? {
        // Only null or an object is accepted at the top level; anything else throws with the
        // reader's path.
        return when (input.peek()) {
            JsonToken.NULL -> {
                input.nextNull()
                null
            }
            JsonToken.BEGIN_OBJECT -> {
                val pairs = readObject(input)
                toBundle(pairs)
            }
            else -> throw IOException("expecting object: ${input.path}")
        }
    }

    @Throws(IOException::class)
    private fun toBundle(pairs: List<Pair<String, Any?>>): Bundle {
        val bundle = Bundle()
        for (pair in pairs) {
            val key = pair.first
            val value = pair.second
            when (value) {
                // A JSON null is stored as a null String, so the key still exists in the bundle.
                null -> bundle.putString(key, null)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is List<*> -> bundle.putSerializable(key, ArrayList(value))
                else -> throw IOException("Unparcelable key, value: $key, $value")
            }
        }
        return bundle
    }

    @Throws(IOException::class)
    private fun readObject(reader: JsonReader): List<Pair<String, Any?>> {
        val pairs: MutableList<Pair<String, Any?>> = ArrayList()
        reader.beginObject()

        // Pairs keep input order. A name that appears twice yields two pairs, and the later put in
        // toBundle overwrites the earlier one.
        while (reader.peek() != END_OBJECT) {
            when (reader.peek()) {
                NAME -> {
                    val name = reader.nextName()
                    val value = readValue(reader)
                    pairs.add(Pair(name, value))
                }
                END_OBJECT -> {
                    /* end of object */
                }
                else -> {
                    throw IOException(
                        """expecting object: ${reader.path}""".trimIndent()
                    )
                }
            }
        }
        reader.endObject()
        return pairs
    }

    @Throws(IOException::class)
    private fun readValue(reader: JsonReader): Any? {
        return when (reader.peek()) {
            NULL -> {
                reader.nextNull()
                null
            }
            BEGIN_OBJECT -> toBundle(readObject(reader))
            BEGIN_ARRAY -> readArray(reader)
            BOOLEAN -> reader.nextBoolean()
            NUMBER -> readNumber(reader)
            STRING -> reader.nextString()
            else -> {
                throw IOException("expecting value: ${reader.path}")
            }
        }
    }

    @Throws(IOException::class)
    private fun readNumber(reader: JsonReader): Any {
        val num = reader.nextDouble()
        // This checks for a whole number: 3.0 - ceil(3.0) is 0.0, so 3.0 counts as whole, while
        // 3.5 - 4.0 is -0.5, so 3.5 stays a Double.
        val isNaturalNumber = (num - ceil(num) == 0.0)

        return when {
            !isNaturalNumber -> num
            // For example, 42.0 becomes Int 42, and 5000000000.0 lies outside the Int range, so it
            // becomes Long 5000000000.
            num.toLong() in Int.MIN_VALUE..Int.MAX_VALUE -> num.toInt()
            else -> num.toLong()
        }
    }

    @Throws(IOException::class)
    private fun readArray(reader: JsonReader): List<Any?> {
        val values: MutableList<Any?> = ArrayList()
        reader.beginArray()
        while (reader.peek() != END_ARRAY) {
            val value = readValue(reader)
            // Nulls inside arrays are dropped, so [1,null,2] reads as [1,2].
            if (value != null) {
                values.add(value)
            }
        }
        reader.endArray()
        return values
    }
}
