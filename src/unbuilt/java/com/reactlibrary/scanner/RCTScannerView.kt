/*
 * Shows a barcode scanner camera preview inside a React Native view and reports results to
 * JavaScript. The constructor inflates the layout, binds the scanner to the embedded view and sets
 * decode and error callbacks; each result or failure becomes an onCodeReadResult event addressed
 * to this view's id. The camera follows both window attachment and the host activity's resume and
 * pause, so startCamera and stopCamera may run many times over the view's life. startCamera checks
 * the camera permission first, then either starts the preview, requests the permission, or sends a
 * no-permission error.
 */
package com.reactlibrary.scanner

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.reactlibrary.util.getNoCameraPermissionErrorParams
import com.reactlibrary.util.getSendErrorParams
import com.reactlibrary.util.getSendScanResultParams

class RCTScannerView(context: Context) : FrameLayout(context) {

    private val scannerView: CodeScannerView
    private val codeScanner: CodeScanner
    /**
     * The cast throws if the view is built with a context that is not a ReactContext.
     */
    private val reactContext = context as ReactContext
    private var flashLightTurnedOn = false

    init {
        inflate(context, R.layout.scanner_view, this)
        scannerView = findViewById(R.id.svScanner)
        codeScanner = CodeScanner(context, scannerView)
        codeScanner.setFlashEnabled(flashLightTurnedOn)
        codeScanner.setDecodeCallback { result ->
            sendCodeToJS(result.text)
        }
        // Errors are posted to the view's message queue before being sent, while decoded text is
        // sent straight from the decode callback.
        codeScanner.setErrorCallback { error ->
            post {
                sendErrorToJs(error)
            }
        }
    }

    private val eventEmitter: RCTEventEmitter
        get() = reactContext.getJSModule(RCTEventEmitter::class.java)

    fun switchFlashlight(flashLightTurnedOn: Boolean) {
        // Only a change of state reaches the scanner; passing the current value again does
        // nothing.
        if (this.flashLightTurnedOn != flashLightTurnedOn) {
            this.flashLightTurnedOn = flashLightTurnedOn
            codeScanner.setFlashEnabled(flashLightTurnedOn)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The host listener is added here and removed on detach, so resume and pause of the host
        // only drive the camera while the view is attached.
        reactContext.addLifecycleEventListener(hostLifecycleEventListener)
        startCamera()
    }

    override fun onDetachedFromWindow() {
        reactContext.removeLifecycleEventListener(hostLifecycleEventListener)
        stopCamera()
        super.onDetachedFromWindow()
    }

    private fun startCamera() {
        val hasCameraPermission = isCameraPermissionGranted(context)
        val canAskForPermission = canRequestPermission(reactContext.currentActivity)

        // Order matters: a granted permission wins, then a request when the rationale flag is not
        // set, and otherwise the JavaScript side gets the no-permission error.
        when {
            hasCameraPermission -> codeScanner.startPreview()
            canAskForPermission -> requestCameraPermission(reactContext.currentActivity)
            else -> sendNoCameraPermissionError()
        }
    }

    private fun stopCamera() {
        codeScanner.releaseResources()
    }



    private fun isCameraPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun canRequestPermission(activity: Activity?): Boolean {
        // Without a current activity no request can be made, so startCamera falls through to the
        // error event.
        if (activity == null) return false
        return !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.CAMERA
        )
    }

    private fun requestCameraPermission(activity: Activity?) {
        if (activity == null) return
        // The preview is not started here; it starts only when startCamera runs again with the
        // permission granted, such as on the next host resume.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 2)
    }

    private fun sendCodeToJS(code: String) {
        val params = getSendScanResultParams(code)
        sendEvent(params)
    }

    private fun sendErrorToJs(error: Throwable) {
        val params = getSendErrorParams(error)
        sendEvent(params)
    }

    private fun sendNoCameraPermissionError() {
        val params = getNoCameraPermissionErrorParams()
        sendEvent(params)
    }

    private fun sendEvent(params: WritableMap) {
        // Results and all kinds of error share this one event name; the params built by the
        // helpers tell them apart.
        eventEmitter.receiveEvent(id, "onCodeReadResult", params)
    }

    private val hostLifecycleEventListener = object: LifecycleEventListener {
        override fun onHostResume() {
            startCamera()
        }

        override fun onHostPause() {
            stopCamera()
        }

        override fun onHostDestroy() {

        }
    }

    companion object {

    }
}
