/*
 * Connects JavaScript to the Square Point of Sale app. openSquare builds a ChargeRequest from a JS
 * map and launches the Square app with startActivityForResult. The host must then pass its
 * activity result to onActivityResult, which turns the outcome into a map for the stored success
 * or error callback. The PosClient is created on host resume and dropped on host destroy, so calls
 * made before the first resume find no client. The callbacks are stored on each openSquare call,
 * so a second call made before a result arrives replaces the first pair.
 */
package com.alrolio.nativecomponents.square

import android.app.Activity
import android.content.Intent

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.squareup.sdk.pos.ChargeRequest
import com.squareup.sdk.pos.PosClient
import com.squareup.sdk.pos.PosSdk

import java.util.concurrent.TimeUnit

/**
 * A null clientId means no client is ever created, and every charge call is then answered through
 * onError.
 */
class SquareReactModule(reactContext: ReactApplicationContext, clientId: String?): ReactContextBaseJavaModule(reactContext) {

    /**
     * These hold the callbacks from the latest openSquare call and are read later by
     * onActivityResult.
     */
    private var onSuccess: Callback? = null
    private var onError: Callback? = null

    private var registerClient: PosClient? = null

    override fun getName(): String {
        return "SquarePos"
    }

    @ReactMethod
    fun isRegisterInstalled(promise: Promise) {
        // A client exists only after a host resume with a non-null clientId. Without one the
        // promise is rejected.
        registerClient?.let {
            promise.resolve(it.isPointOfSaleInstalled)
        } ?: promise.reject("SquarePosNoClient", "Square Point of Sale client is not available")
    }

    @ReactMethod
    fun openSquare(request: ReadableMap?, onSuccess: Callback?, onError: Callback?) {
        // The callbacks are stored before the request is checked. A null request therefore
        // replaces the earlier callbacks and invokes neither of them.
        this@SquareReactModule.onSuccess = onSuccess
        this@SquareReactModule.onError = onError
        request?.let {
            if (registerClient != null && currentActivity != null) {
                // options and amount_money are required. A missing one, an unknown currency or tender
                // type, or a failed launch is answered through onError.
                try {
                    // The NullPointerException thrown by !! is a RuntimeException, which is why
                    // the catch below handles a missing map.
                    val options = it.getMap("options")!!
                    val chargeRequestBuilder: ChargeRequest.Builder = ChargeRequest.Builder(
                        it.getMap("amount_money")!!.getInt("amount"),
                        CurrencyCodeCompat.fromString(it.getMap("amount_money")!!.getString("currency_code")!!)
                    )

                    if(it.hasKey("note")){
                        chargeRequestBuilder.note(it.getString("note"))
                    }

                    // state is sent as request metadata and returns as requestMetadata in both the
                    // success and error maps, so JS can match a result to its request.
                    chargeRequestBuilder.requestMetadata(it.getString("state"))

                    // An absent supported_tender_types key gives an empty list here.
                    chargeRequestBuilder.restrictTendersTo(parseTenderType(options.getArray("supported_tender_types")))

                    // Auto return is set only when auto_return is present and true. Otherwise the
                    // builder keeps its default.
                    if(options.hasKey("auto_return") && options.getBoolean("auto_return")){
                        chargeRequestBuilder.autoReturn(3200, TimeUnit.MILLISECONDS)
                    }

                    val chargeRequest: ChargeRequest = chargeRequestBuilder.build()
                    val intent = registerClient?.createChargeIntent(chargeRequest)

                    // The request code lets onActivityResult pick this result out from the
                    // activity's other results.
                    currentActivity?.startActivityForResult(intent, CHARGE_REQUEST_CODE)
                } catch (e: RuntimeException) {
                    reportRequestFailure(e.message, it.getString("state"))
                }
            } else {
                // With no client or no activity the Square app cannot be opened.
                reportRequestFailure("Square Point of Sale is not available", it.getString("state"))
            }

        }

    }

    /**
     * Answers a charge that never reached the Square app through onError, with no error code.
     */
    private fun reportRequestFailure(debugDescription: String?, requestMetadata: String?) {
        // errorCode is null because no Square error exists for a charge that never started.
        onError?.invoke(Arguments.makeNativeMap(mapOf(
            "errorCode" to null,
            "debugDescription" to debugDescription,
            "requestMetadata" to requestMetadata)))
    }

    /**
     * The listener is registered at construction, so the client appears on the first host resume
     * after the module is created.
     */
    init {
        reactContext.addLifecycleEventListener(object : LifecycleEventListener {
            override fun onHostResume() {
                // The null check keeps one client across repeated resumes. Without a clientId, no
                // client is ever made.
                if (registerClient == null && clientId != null){
                    registerClient = PosSdk.createClient(reactApplicationContext, clientId)
                }
            }

            override fun onHostDestroy() {
                // After destroy, a result that arrives before the next resume finds no client and
                // yields null fields.
                registerClient = null
            }

            override fun onHostPause() {
            }
        })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored.
        if (requestCode == CHARGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // If data or the client is null, success is null. All three fields are then put as
                // null and onSuccess is still invoked.
                val success: ChargeRequest.Success? = data?.let { registerClient?.parseChargeSuccess(it) }

                val map = Arguments.createMap()

                map.putString("clientTransactionId", success?.clientTransactionId)
                map.putString("requestMetadata", success?.requestMetadata)
                map.putString("serverTransactionId", success?.serverTransactionId)

                onSuccess?.invoke(map)

            } else {
                val error: ChargeRequest.Error? = data?.let { registerClient?.parseChargeError(it) }

                val map = Arguments.createMap()

                // code.name gives the enum constant's name as a string, or null when there is no
                // parsed error.
                map.putString("errorCode", error?.code?.name)
                map.putString("debugDescription", error?.debugDescription)
                map.putString("requestMetadata", error?.requestMetadata)

                onError?.invoke(map)
            }
        }
    }

    companion object {
        const val CHARGE_REQUEST_CODE = 1948
    }
}
