/*
 * Forwards a stored offline payment to the REST API as a form-encoded POST and reads the reply as
 * either a PaymentIntent or an ErrorWrapper. forward turns the header map into OkHttp Headers and
 * the key-value pairs into a FormBody, then passes both with the URL path to the inherited post.
 * The injected Moshi, OkHttpClient and mainland base URL provider are handed to
 * OfflineRestService.
 */
package com.stripe.offlinemode.forwarding

import com.squareup.moshi.Moshi
import com.stripe.core.dagger.Mainland
import com.stripe.core.restclient.RestClient
import com.stripe.core.restclient.RestResponse
import com.stripe.proto.model.rest.ErrorWrapper
import com.stripe.proto.model.rest.PaymentIntent
import javax.inject.Inject
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient

class DefaultOfflinePaymentService @Inject constructor(
    moshi: Moshi,
    client: OkHttpClient,
    @Mainland baseUrlProvider: RestClient.BaseUrlProvider
) : OfflineRestService(moshi, baseUrlProvider, client), OfflinePaymentService {
    override suspend fun forward(
        urlPath: String,
        payload: List<Pair<String, String>>,
        headers: Map<String, String>
    ): RestResponse<PaymentIntent, ErrorWrapper> {
        return post(
            headers.toHeaders(),
            payload.toFormBody(),
            urlPath,
            ErrorWrapper(),
            PaymentIntent::class.java
        )
    }

    private fun List<Pair<String, String>>.toFormBody(): FormBody {
        val formBodyBuilder = FormBody.Builder()

        // Pairs are added in list order, and a repeated key becomes a separate form field rather
        // than replacing the earlier one.
        forEach { (key, value) ->
            formBodyBuilder.add(key, value)
        }

        return formBodyBuilder.build()
    }
}
