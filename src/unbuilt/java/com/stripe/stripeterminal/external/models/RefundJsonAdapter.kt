/*
 * Converts Refund objects to and from JSON for Moshi. One nullable String adapter serves twelve
 * string properties, and one nullable Long adapter serves amount and created. fromJson reads the
 * seventeen known names by index, skips unknown ones and requires a non-null id. Only
 * paymentMethodDetails clears a bit in the mask, so that one property decides between a direct
 * constructor call and the cached reflected defaults constructor. toJson writes all seventeen
 * properties under the names fromJson accepts, so "charge" and "paymentIntent" map to chargeId and
 * paymentIntentId in both directions.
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
class RefundJsonAdapter(moshi: Moshi) : JsonAdapter<Refund>() {
    /**
     * selectName returns a name's position in this list, so indices 0 to 16 in fromJson must
     * follow this order. The JSON names "charge" and "paymentIntent" differ from the properties
     * they fill.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "amount", "charge", "currency", "description", "metadata", "paymentIntent",
            "reason", "created", "status", "balanceTransaction", "failureBalanceTransaction",
            "failureReason", "receiptNumber", "sourceTransferReversal", "transferReversal",
            "paymentMethodDetails"
        )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )
    /**
     * Uses the boxed Long type, so a JSON null is read as null rather than rejected. amount and
     * created share this adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "amount"
    )
    /**
     * This single instance reads and writes all twelve nullable string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "chargeId"
    )
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java, String::class.java
            ),
            emptySet(), "metadata"
        )
    private val nullablePaymentMethodDetailsAdapter: JsonAdapter<PaymentMethodDetails?> =
        moshi.adapter(
            PaymentMethodDetails::class.java, emptySet(),
            "paymentMethodDetails"
        )

    /**
     * Caches the defaults constructor after its first lookup. Concurrent first calls may each look
     * it up, but they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Refund>? = null

    override fun toString(): String {
        // The capacity of 28 is the exact length of GeneratedJsonAdapter(Refund): 21 + 6 + 1
        // characters.
        return buildString(28) {
            append("GeneratedJsonAdapter(").append("Refund").append(')') }
    }

    override fun fromJson(reader: JsonReader): Refund {
        var id: String? = null
        var amount: Long? = null
        var chargeId: String? = null
        var currency: String? = null
        var description: String? = null
        var metadata: Map<String, String>? = null
        var paymentIntentId: String? = null
        var reason: String? = null
        var created: Long? = null
        var status: String? = null
        var balanceTransaction: String? = null
        var failureBalanceTransaction: String? = null
        var failureReason: String? = null
        var receiptNumber: String? = null
        var sourceTransferReversal: String? = null
        var transferReversal: String? = null
        var paymentMethodDetails: PaymentMethodDetails? = null
        // Starts with every bit set. Here only case 16 clears a bit (bit 16), so after the loop
        // mask is either -1 or -0x10001.
        var mask = -0b1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here. An id that is missing from the JSON fails after
                // the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                // Indices 1 to 15 store whatever value was read, null included, and leave mask
                // unchanged.
                1 -> amount = nullableLongAdapter.fromJson(reader)
                2 -> chargeId = nullableStringAdapter.fromJson(reader)
                3 -> currency = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> metadata = nullableMapOfStringStringAdapter.fromJson(reader)
                6 -> paymentIntentId = nullableStringAdapter.fromJson(reader)
                7 -> reason = nullableStringAdapter.fromJson(reader)
                8 -> created = nullableLongAdapter.fromJson(reader)
                9 -> status = nullableStringAdapter.fromJson(reader)
                10 -> balanceTransaction = nullableStringAdapter.fromJson(reader)
                11 -> failureBalanceTransaction = nullableStringAdapter.fromJson(reader)
                12 -> failureReason = nullableStringAdapter.fromJson(reader)
                13 -> receiptNumber = nullableStringAdapter.fromJson(reader)
                14 -> sourceTransferReversal = nullableStringAdapter.fromJson(reader)
                15 -> transferReversal = nullableStringAdapter.fromJson(reader)
                16 -> {
                    paymentMethodDetails = nullablePaymentMethodDetailsAdapter.fromJson(reader)
                    mask = mask and 0x10000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x10001 is -1 with only bit 16 cleared, which means paymentMethodDetails appeared. For
        // example, a body with only id and amount leaves mask at -1 and takes the reflective path
        // below.
        if (mask == -0x10001) {
            // Fast-path arguments are all present in the desired order. Invoke the constructor.
            return Refund(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                amount = amount,
                chargeId = chargeId,
                currency = currency,
                description = description,
                metadata = metadata,
                paymentIntentId = paymentIntentId,
                reason = reason,
                created = created,
                status = status,
                balanceTransaction = balanceTransaction,
                failureBalanceTransaction = failureBalanceTransaction,
                failureReason = failureReason,
                receiptNumber = receiptNumber,
                sourceTransferReversal = sourceTransferReversal,
                transferReversal = transferReversal,
                paymentMethodDetails = paymentMethodDetails
            )
        }

        // The seventeen parameter types in declaration order, followed by the Int mask and the
        // marker type, identify the defaults constructor. The first call that gets here stores it
        // in constructorRef.
        @Suppress("UNCHECKED_CAST")
        constructorRef = this.constructorRef ?: Refund::class.java.getDeclaredConstructor(
            String::class.java, Long::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, Map::class.java, String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, PaymentMethodDetails::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Arguments fill the same seventeen slots as the lookup above, followed by mask and a null
        // for the marker. A missing id still throws before the constructor is invoked.
        return  constructorRef!!.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), amount, chargeId, currency,
            description, metadata, paymentIntentId, reason, created, status, balanceTransaction,
            failureBalanceTransaction, failureReason, receiptNumber, sourceTransferReversal,
            transferReversal, paymentMethodDetails, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, refund: Refund?) {
        // A null refund throws NullPointerException here instead of writing a JSON null.
        Objects.requireNonNull(refund) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, refund!!.id)
        writer.name("amount")
        nullableLongAdapter.toJson(writer, refund.amount)
        writer.name("charge")
        nullableStringAdapter.toJson(writer, refund.chargeId)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, refund.currency)
        writer.name("description")
        nullableStringAdapter.toJson(writer, refund.description)
        writer.name("metadata")
        nullableMapOfStringStringAdapter.toJson(writer, refund.metadata)
        writer.name("paymentIntent")
        nullableStringAdapter.toJson(writer, refund.paymentIntentId)
        writer.name("reason")
        nullableStringAdapter.toJson(writer, refund.reason)
        writer.name("created")
        nullableLongAdapter.toJson(writer, refund.created)
        writer.name("status")
        nullableStringAdapter.toJson(writer, refund.status)
        writer.name("balanceTransaction")
        nullableStringAdapter.toJson(writer, refund.balanceTransaction)
        writer.name("failureBalanceTransaction")
        nullableStringAdapter.toJson(writer, refund.failureBalanceTransaction)
        writer.name("failureReason")
        nullableStringAdapter.toJson(writer, refund.failureReason)
        writer.name("receiptNumber")
        nullableStringAdapter.toJson(writer, refund.receiptNumber)
        writer.name("sourceTransferReversal")
        nullableStringAdapter.toJson(writer, refund.sourceTransferReversal)
        writer.name("transferReversal")
        nullableStringAdapter.toJson(writer, refund.transferReversal)
        // Written last, under the same name as index 16 of options, so fromJson reads it back
        // through case 16.
        writer.name("paymentMethodDetails")
        nullablePaymentMethodDetailsAdapter.toJson(writer, refund.paymentMethodDetails)
        writer.endObject()
    }
}
