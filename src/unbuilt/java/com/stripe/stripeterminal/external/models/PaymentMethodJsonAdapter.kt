/*
 * Converts PaymentMethod objects to and from JSON for Moshi, using one delegate adapter per
 * property type. fromJson reads the object once and matches each name against options by its
 * index. It records in a bit mask which of the defaultable properties appeared. When all of them
 * appeared it calls the constructor directly; otherwise it uses a reflected defaults constructor,
 * which it looks up once and caches. toJson writes all seven properties under the same JSON names
 * that fromJson reads, so "card" maps to cardDetails in both directions.
 */
package com.stripe.stripeterminal.external.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/** @suppress */
class PaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethod>() {
    /**
     * selectName returns a name's position in this list, and -1 for names not in it, so the
     * indices in fromJson's when must follow this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "card", "created", "customer", "livemode", "metadata", "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )
    private val nullableCardDetailsAdapter: JsonAdapter<CardDetails?> =
        moshi.adapter(CardDetails::class.java, emptySet(), "cardDetails")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType, emptySet(), "created"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "customer"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "livemode"
    )
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java
            ),
            emptySet(), "metadata"
        )

    /**
     * Holds the defaults constructor once found. Concurrent first calls may each look it up, but
     * they get the same constructor, so either write is fine.
     */
    @Volatile
    private var constructorRef: Constructor<PaymentMethod>? = null

    override fun toString(): String {
        // The capacity of 35 is the exact length of GeneratedJsonAdapter(PaymentMethod): 21 + 13 +
        // 1 characters.
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("PaymentMethod").append(')') }
    }

    override fun fromJson(reader: JsonReader): PaymentMethod {
        var id: String? = null
        var cardDetails: CardDetails? = null
        var created = 0L
        var customer: String? = null
        var livemode = false
        var metadata: Map<String, String>? = null
        var type: String? = null
        // Starts with every bit set. Each recognised property except id clears its own bit, from
        // card at bit 1 to type at bit 6, so a bit still set marks a property absent from the
        // JSON.
        var mask = -0b1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id has no mask bit. A JSON null fails here with unexpectedNull, and a missing id
                // fails after the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                1 -> {
                    cardDetails = nullableCardDetailsAdapter.fromJson(reader)
                    mask = mask and 0b10.inv()
                }
                2 -> {
                    created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "created", "created", reader
                    )
                    mask = mask and 0b100.inv()
                }
                3 -> {
                    customer = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0b1000.inv()
                }
                4 -> {
                    livemode = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "livemode", "livemode", reader
                    )
                    mask = mask and 0b10000.inv()
                }
                5 -> {
                    metadata = nullableMapOfStringStringAdapter.fromJson(reader)
                    mask = mask and 0b100000.inv()
                }
                6 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0b1000000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0b1111111 is -1 with bits 1 to 6 cleared, so this direct call runs only when card,
        // created, customer, livemode, metadata and type all appeared. For example, JSON with only
        // id, card and created leaves mask at -1 & ~2 & ~4 = -7, which takes the reflective path
        // below.
        if (mask == -0b1111111) {
            return PaymentMethod(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                cardDetails = cardDetails,
                created = created,
                customer = customer,
                livemode = livemode,
                metadata = metadata,
                type = type
            )
        }

        // Looks up the defaults constructor by signature: the seven property types in declaration
        // order, then the Int mask and the marker type.
        @Suppress("UNCHECKED_CAST")
        constructorRef = this.constructorRef ?: PaymentMethod::class.java.getDeclaredConstructor(
            String::class.java, CardDetails::class.java, Long::class.javaPrimitiveType,
            String::class.java, Boolean::class.javaPrimitiveType, Map::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Passing mask lets the bits that are still set select constructor defaults for the absent
        // properties. The trailing null fills the marker slot.
        return constructorRef!!.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), cardDetails, created, customer,
            livemode, metadata, type, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, method: PaymentMethod?) {
        // A null method throws NullPointerException here with this message instead of writing a
        // JSON null.
        Objects.requireNonNull(method) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, method!!.id)
        writer.name("card")
        nullableCardDetailsAdapter.toJson(writer, method.cardDetails)
        writer.name("created")
        longAdapter.toJson(writer, method.created)
        writer.name("customer")
        nullableStringAdapter.toJson(writer, method.customer)
        writer.name("livemode")
        booleanAdapter.toJson(writer, method.livemode)
        writer.name("metadata")
        nullableMapOfStringStringAdapter.toJson(writer, method.metadata)
        writer.name("type")
        nullableStringAdapter.toJson(writer, method.type)
        writer.endObject()
    }
}
