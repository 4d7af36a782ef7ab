package com.dorterel

import com.dorterel.emitters.TokenEmitter
import com.facebook.react.bridge.ReadableMap
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.models.ConnectionTokenException

/**
 * Holds what JS gets from the app's backend: the connection token ({ secret }) and the location
 * readers connect at. The SDK asks it for tokens; when it has none it asks JS and waits for setToken.
 */
object APIClient : ConnectionTokenProvider {
  var location = ""
    private set
  private var token: String? = null
  private var pendingRequest: ConnectionTokenCallback? = null

  fun setLocationId(locationId: String) {
    location = locationId
  }

  /** A null map tells that JS could not get a token. */
  fun setToken(tokenMap: ReadableMap?) {
    token = tokenMap?.getString("secret")
    pendingRequest?.let {
      pendingRequest = null
      answer(it)
    }
  }

  override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
    if (token != null) return answer(callback)
    pendingRequest = callback
    TokenEmitter.onTokenRequested()
  }

  // A token serves one request: the SDK asks again for each new session.
  private fun answer(callback: ConnectionTokenCallback) {
    val secret = token
    token = null
    if (secret != null) callback.onSuccess(secret)
    else callback.onFailure(ConnectionTokenException("No connection token"))
  }
}
