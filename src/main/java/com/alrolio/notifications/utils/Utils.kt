/*
 * Shared notification helpers. They post analytics JSON asynchronously through the React Native
 * OkHttp client and log under the push notification tag. They also define three notification
 * channels and pick their raw sound resources, render HTML text, and fetch circular icon bitmaps
 * through Glide. The JsonObject getters at the end fall back to defaults when a key is absent or
 * null.
 */
package com.alrolio.notifications.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import com.bumptech.glide.Glide
import com.facebook.react.modules.network.OkHttpClientProvider
import com.google.gson.JsonObject
import com.alrolio.branded.dev.R
import com.alrolio.notifications.WixPushNotification
import com.alrolio.notifications.channels.BaseNotificationChannel
import com.alrolio.notifications.channels.WixNotificationChannel
import com.alrolio.utilities.WixGson
import com.alrolio.utilities.logd
import java.io.IOException
import java.util.concurrent.ExecutionException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

const val NOTIFICATIONS_VERSION = 80720

fun sendBiRequest(url: String, body: JsonObject) {
    val json = WixGson.gson.toJson(body)
    logNotification("buildBiRequestForNotification: $json, url: $url")
    val requestBody: RequestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
    val request: Request = Request.Builder()
        .url(url)
        .post(requestBody)
        .build()
    val client: OkHttpClient = OkHttpClientProvider.getOkHttpClient()

    // The call is enqueued, so this function returns at once; the outcome is only logged, and
    // nothing is retried or passed back to the caller.
    client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            logNotification("onFailure() called with: call = [$call], e = [$e]")
        }

        override fun onResponse(call: Call, response: Response) {
            logNotification("onResponse() called with: call = [$call], response = [$response]")
            // Closing the response releases its connection to the client; the body is never read.
            response.close()
        }
    })
}

fun logNotification(message: String): Int {
    logd(message, WixPushNotification.TAG)
    // It always returns 0, so a call can stand where an Int expression is needed.
    return 0
}

fun getWixNotificationChannels(): MutableList<BaseNotificationChannel> {
    // A fresh list is built on each call. Every channel gets NOTIFICATIONS_VERSION and one of the
    // type strings "general", "chat" or "transaction", which are the same strings getSoundUri
    // switches on.
    val wixChannels = mutableListOf<BaseNotificationChannel>()

    wixChannels.add(WixNotificationChannel("notificationchannelid_general", "Wix Notifications", NOTIFICATIONS_VERSION, null, "general"))
    wixChannels.add(WixNotificationChannel("notificationchannelid_chat", "Wix Chat Notifications", NOTIFICATIONS_VERSION, null, "chat"))
    wixChannels.add(WixNotificationChannel("notificationchannelid_transaction", "Wix Transaction Notifications", NOTIFICATIONS_VERSION, null, "transaction"))

    return wixChannels
}

fun getSoundUri(context: Context, channelId: String?): Uri {
    // A null or unrecognized id falls back to the general sound.
    val resId =  when (channelId) {
        "transaction" -> R.raw.transaction
        "chat" -> R.raw.chat
        else -> R.raw.general
    }
    return getUriToResource(context, resId)
}

private fun getUriToResource(context: Context, resId: Int): Uri {
    /** Return the Uri path to a package's Resource  */
    return Uri.parse("android.resource://" + context.resources.getResourcePackageName(resId)
            + '/' + context.resources.getResourceTypeName(resId)
            + '/' + context.resources.getResourceEntryName(resId))
}

/**
 * FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the deprecated single-argument
 * overload.
 */
fun String.html(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    else @Suppress("DEPRECATION")
    Html.fromHtml(this)

@Throws(InterruptedException::class, ExecutionException::class)
fun downloadIconBitmap(icon: String, context: Context): Bitmap? {
    // submit(256,256).get() blocks the calling thread until Glide delivers a 256x256
    // circle-cropped bitmap, and load failures surface as ExecutionException. An empty icon skips
    // the load and returns null.
    return if (icon.isNotEmpty()) {
        //Busy-blocks until bitmap returns
        Glide
            .with(context)
            .asBitmap()
            .load(icon)
            .circleCrop()
            .submit(256,256)
            .get()
    } else {
        null
    }
}

/**
 * The default is returned when the key is absent or its value is null.
 */
fun JsonObject.safeGetString(key: String, defaultVal: String = ""): String {
    // For example, {} or {"key":null} gives defaultVal, while a value that is an object or an
    // array makes asString throw.
    return if (has(key)) (get(key)?.takeUnless { it.isJsonNull }?.asString ?: defaultVal) else defaultVal
}

fun JsonObject.safeGetLong(key: String, defaultVal : Long = 0L): Long {
    // Same rules as safeGetString. A numeric string such as "12" parses to 12, while a non-numeric
    // string makes asLong throw NumberFormatException.
    return if (has(key)) (get(key)?.takeUnless { it.isJsonNull }?.asLong ?: defaultVal) else defaultVal
}
