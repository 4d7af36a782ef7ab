/*
 * Checks, under Robolectric, how the SquarePos React module passes a charge to the Square
 * point-of-sale app and reports the outcome. Each test launches MainActivity through App, fetches
 * the module by its registered name, and drives it with a native map built by request. The
 * module's callbacks append to the shared answers list, so assertions read outcomes in the order
 * they came. The charge is traced from the request map to the extras of the started intent, then
 * from the result the shadow activity receives back to onSuccess or onError. The currency and
 * tender-type parsers are also tested on their own.
 */
package com.alrolio.nativecomponents.square

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import com.alrolio.branded.dev.R
import com.alrolio.testing.App
import com.alrolio.testing.TestPromise
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.squareup.sdk.pos.ChargeRequest.TenderType
import com.squareup.sdk.pos.PosClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SquarePosTest {
    /**
     * Every callback answer, as ("success" or "error", body), in arrival order; JUnit makes a new
     * test instance per test, so the list starts empty each time.
     */
    private val answers = mutableListOf<Pair<String, Map<String, Any?>>>()
    /**
     * The module is expected to pass one ReadableMap as the first argument; toHashMap turns it
     * into plain values that compare with Kotlin maps.
     */
    private val onSuccess = Callback { answers += "success" to (it[0] as ReadableMap).toHashMap() }
    private val onError = Callback { answers += "error" to (it[0] as ReadableMap).toHashMap() }
    /**
     * A getter rather than a stored value, so the module is looked up in whichever React context
     * exists after App.launch.
     */
    private val module get() = App.module<SquareReactModule>("SquarePos")

    /**
     * Shapes the map as JS sends it: amount_money nested, note and state at the top, options
     * holding tender names and auto_return. The currency and tenders parameters are what the
     * failure cases vary.
     */
    private fun request(currency: String = "USD", tenders: List<String> = listOf("CREDIT_CARD", "CASH")) =
        Arguments.makeNativeMap(mapOf(
            "amount_money" to mapOf("amount" to 1250, "currency_code" to currency),
            "note" to "Table 4", "state" to "order-17",
            "options" to mapOf("supported_tender_types" to tenders, "auto_return" to true)))

    @Test
    fun isRegisterInstalledTellsWhetherTheSquareAppIsInstalled() {
        val controller = App.launch()
        // Asked before the Square package is known to the package manager, so this promise should
        // resolve false.
        val before = TestPromise().also { module.isRegisterInstalled(it) }
        // Registering the package with the shadow package manager is enough for the module's
        // install check to see it.
        shadowOf(App.application.packageManager)
            .installPackage(PackageInfo().apply { packageName = PosClient.POINT_OF_SALE_PACKAGE })
        val after = TestPromise().also { module.isRegisterInstalled(it) }
        assertEquals(listOf(false, true), listOf(before.value, after.value))

        // Once the host is destroyed there is no client to ask: the promise is rejected, not left pending.
        controller.pause().stop().destroy()
        assertTrue(TestPromise().also { module.isRegisterInstalled(it) }.rejected)
    }

    @Test
    fun openSquareStartsTheChargeIntentCarryingTheRequest() {
        // get() returns the activity, whose shadow records the activities started for result.
        val activity = App.launch().get()
        module.openSquare(request(), onSuccess, onError)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The module later uses this request code to match the returned result to the charge.
        assertEquals(SquareReactModule.CHARGE_REQUEST_CODE, started.requestCode)
        with(started.intent) {
            assertEquals(PosClient.ACTION_CHARGE, action)
            assertEquals(App.application.getString(R.string.squareClientId), getStringExtra(PosClient.EXTRA_CLIENT_ID))
            // The 1250 from amount_money.amount reaches the intent unchanged as an int extra.
            assertEquals(1250, getIntExtra(PosClient.EXTRA_AMOUNT, 0))
            assertEquals("USD", getStringExtra(PosClient.EXTRA_CURRENCY_CODE))
            assertEquals("Table 4", getStringExtra(PosClient.EXTRA_NOTE))
            // The request's "state" travels as request metadata, which the Square app hands back
            // with its answer.
            assertEquals("order-17", getStringExtra(PosClient.EXTRA_REQUEST_METADATA))
            // Tender names are mapped and keep their order: CREDIT_CARD becomes CARD, and CASH
            // stays CASH.
            assertEquals(listOf("CARD", "CASH"), getStringArrayListExtra(PosClient.EXTRA_TENDER_TYPES))
            // auto_return set to true is sent as a 3200 ms auto-return delay.
            assertEquals(3200L, getLongExtra(PosClient.EXTRA_AUTO_RETURN_MILLIS, 0))
        }

        // A request the Square app cannot take is answered through onError, and nothing is started.
        module.openSquare(request(currency = "XYZ"), onSuccess, onError)
        module.openSquare(request(tenders = listOf("CHECK")), onSuccess, onError)
        // This map has no amount_money at all, so its error carries a null debugDescription but
        // still echoes its own state.
        module.openSquare(Arguments.makeNativeMap(mapOf("state" to "order-18")), onSuccess, onError)
        assertEquals(listOf("Unsupported currency: XYZ", "Unsupported type: CHECK", null),
            answers.map { (kind, map) -> assertEquals("error", kind); map["debugDescription"] })
        // Every error still carries the request's state as requestMetadata, even when the request
        // failed before any intent existed.
        assertEquals(listOf("order-17", "order-17", "order-18"), answers.map { it.second["requestMetadata"] })
        // The first, valid intent was already taken by nextStartedActivityForResult, so null here
        // means none of the three failures started anything.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun squareAppAnswersReachTheCallbacks() {
        val activity = App.launch().get()
        // Each answer starts a fresh charge and feeds the result back with the intent that was
        // started, so the shadow can match it to the pending request code.
        fun answer(resultCode: Int, data: Intent) {
            module.openSquare(request(), onSuccess, onError)
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, resultCode, data)
        }
        answer(Activity.RESULT_OK, Intent().putExtra(PosClient.EXTRA_CLIENT_TRANSACTION_ID, "c-1")
            .putExtra(PosClient.EXTRA_SERVER_TRANSACTION_ID, "s-1").putExtra(PosClient.EXTRA_REQUEST_METADATA, "order-17"))
        // A canceled result with error extras goes to onError with errorCode and debugDescription,
        // not to onSuccess.
        answer(Activity.RESULT_CANCELED, Intent().putExtra(PosClient.EXTRA_ERROR_CODE, "TRANSACTION_CANCELED")
            .putExtra(PosClient.EXTRA_ERROR_DESCRIPTION, "Canceled by seller").putExtra(PosClient.EXTRA_REQUEST_METADATA, "order-17"))
        // Exact map equality: each answer holds only the listed keys, with no extra fields.
        assertEquals(listOf(
            "success" to mapOf("clientTransactionId" to "c-1", "serverTransactionId" to "s-1", "requestMetadata" to "order-17"),
            "error" to mapOf("errorCode" to "TRANSACTION_CANCELED", "debugDescription" to "Canceled by seller", "requestMetadata" to "order-17")
        ), answers)
    }

    @Test
    fun currencyLookupIsExactAndCoversEveryEntry() {
        // Every enum entry round-trips through fromString by its own name.
        CurrencyCodeCompat.values().forEach { assertEquals(it.name, CurrencyCodeCompat.fromString(it.name).name) }
        // Lookup is exact. A lower-case code, a leading space, or an empty code each throw instead
        // of matching.
        listOf("usd", " USD", "").forEach { code ->
            assertThrows(RuntimeException::class.java) { CurrencyCodeCompat.fromString(code) }
        }
    }

    @Test
    fun tenderTypesKeepOrderAndDuplicatesAndFailAsAWhole() {
        // A missing array and an empty array both yield an empty list rather than an error.
        assertEquals(emptyList<TenderType>(), parseTenderType(null))
        assertEquals(emptyList<TenderType>(), parseTenderType(Arguments.createArray()))
        val all = Arguments.makeNativeArray(listOf("CREDIT_CARD", "CARD_ON_FILE", "CASH", "OTHER", "CASH"))
        // Duplicates and input order survive, and CREDIT_CARD maps to CARD.
        assertEquals(listOf(TenderType.CARD, TenderType.CARD_ON_FILE, TenderType.CASH, TenderType.OTHER, TenderType.CASH), parseTenderType(all))
        // CARD is the output name, not an accepted input. One bad entry fails the whole parse, and
        // the message names that entry.
        val e = assertThrows(RuntimeException::class.java) { parseTenderType(Arguments.makeNativeArray(listOf("CASH", "CARD"))) }
        assertEquals("Unsupported type: CARD", e.message)
    }
}
