/*
 * Sends the request over OkHttp as the final step of a REST interceptor chain. It turns the HTTP
 * reply into a typed RestResponse using Moshi and the chain's response and error proto types. An
 * IOException during the call is not thrown; it becomes a ServerError with an unknown-state status
 * and a redacted request path.
 */
package com.stripe.core.restclient

import com.newrelic.agent.android.instrumentation.Instrumented
import com.squareup.moshi.Moshi
import com.squareup.wire.Message
import com.stripe.core.redaction.ResourceIdRedactor
import com.stripe.proto.model.rest.StatusCode
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

@Instrumented
internal class RequestSendInterceptor(
    private val client: OkHttpClient,
    private val moshi: Moshi
) : RestInterceptor() {
    override val name = "requestSendInterceptor"

    override fun <Rq : Message<Rq, *>, Rsp : Message<Rsp, *>, Err : Message<Err, *>>
        intercept(
        chain: Chain<Rq, Rsp, Err>
    ): RestResponse<Rsp, Err> {
        return try {
            // execute network call
            val restCall = client.newCall(chain.request())
            // use closes the response once it has been converted.
            restCall.execute().use { restResponse ->
                RestResponse.toRestResponse(
                    response = restResponse,
                    moshi = moshi,
                    responseType = chain.responseProtoType(),
                    errorType = chain.error()
                )
            }
        } catch (ex: IOException) {
            RestResponse.ServerError(
                errorType = chain.error(),
                statusCode = StatusCode.HTTP_ERROR_UNKNOWN_STATE,
                requestPath = chain.request().addRequestPath(),
                apiError = null,
                moshi = moshi,
            )
        }
    }

    /**
     * Keeps only scheme, host and redacted path, so query and any non-default port are dropped;
     * the leading slash is stripped so no empty first segment is added.
     */
    private fun Request.addRequestPath(): String = HttpUrl.Builder()
        .scheme(this.url.scheme)
        .host(this.url.host)
        .addPathSegments(ResourceIdRedactor(this.url.encodedPath).redact().removePrefix("/"))
        .build()
        .toString()
}
