package com.alrolio.okhttp

import android.content.Context
import com.facebook.react.modules.network.OkHttpClientFactory
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * The client every network call of the app shares, with its responses cached in the app's cache
 * directory.
 */
class WixOkHttpClientFactory(private val context: Context) : OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "http-cache"), 10L * 1024 * 1024))
        .build()
}
