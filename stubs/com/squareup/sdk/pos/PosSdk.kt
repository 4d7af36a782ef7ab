/* Stand-in for the Square Point of Sale SDK: the entry point that makes a client for the app's Square client id. */
package com.squareup.sdk.pos

import android.content.Context

object PosSdk {
    fun createClient(context: Context, clientId: String): PosClient = PosClient(context, clientId)
}
