/*
 * Answers an OkHttp auth challenge by resending the challenged request with a Basic Authorization
 * header built from the fixed credentials.
 */
package com.stripe.core.restclient

import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

@Instrumented
internal class BasicAuthenticator(
    private val username: String,
    private val password: String
) : Authenticator {
    /**
     * Never returns null, so each challenge is retried with the same credentials.
     */
    override fun authenticate(route: Route?, response: Response): Request =
        response.request.newBuilder()
            .header("Authorization", Credentials.basic(username, password))
            .build()
}
