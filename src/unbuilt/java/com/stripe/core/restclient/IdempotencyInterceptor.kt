/*
 * Stamps each request passing through with a freshly generated Idempotency-Key header, replacing
 * any earlier one, before handing it on down the chain.
 */
package com.stripe.core.restclient

import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
internal class IdempotencyInterceptor(
    private val generator: IdempotencyGenerator,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("Idempotency-Key", generator.generateKey()).build()
        return chain.proceed(request)
    }
}
