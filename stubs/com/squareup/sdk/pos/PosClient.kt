/*
 * Stand-in for the Square Point of Sale SDK client. The charge itself is made by another program, the
 * Square app: the client only finds that app, writes the charge into the intent that opens it, and
 * reads the answer the app returns in its result intent.
 */
package com.squareup.sdk.pos

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class PosClient internal constructor(private val context: Context, private val clientId: String) {

    val isPointOfSaleInstalled: Boolean
        get() = try {
            context.packageManager.getPackageInfo(POINT_OF_SALE_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    fun createChargeIntent(request: ChargeRequest): Intent = Intent(ACTION_CHARGE)
        .setPackage(POINT_OF_SALE_PACKAGE)
        .putExtra(EXTRA_CLIENT_ID, clientId)
        .putExtra(EXTRA_AMOUNT, request.amount)
        .putExtra(EXTRA_CURRENCY_CODE, request.currencyCode.name)
        .putExtra(EXTRA_NOTE, request.note)
        .putExtra(EXTRA_REQUEST_METADATA, request.requestMetadata)
        .putStringArrayListExtra(EXTRA_TENDER_TYPES, ArrayList(request.tenderTypes.map { it.name }))
        .apply { request.autoReturnMillis?.let { putExtra(EXTRA_AUTO_RETURN_MILLIS, it) } }

    fun parseChargeSuccess(data: Intent) = ChargeRequest.Success(
        data.getStringExtra(EXTRA_CLIENT_TRANSACTION_ID),
        data.getStringExtra(EXTRA_SERVER_TRANSACTION_ID),
        data.getStringExtra(EXTRA_REQUEST_METADATA)
    )

    fun parseChargeError(data: Intent) = ChargeRequest.Error(
        data.getStringExtra(EXTRA_ERROR_CODE)?.let { ChargeRequest.ErrorCode.valueOf(it) },
        data.getStringExtra(EXTRA_ERROR_DESCRIPTION),
        data.getStringExtra(EXTRA_REQUEST_METADATA)
    )

    companion object {
        const val POINT_OF_SALE_PACKAGE = "com.squareup"
        const val ACTION_CHARGE = "$POINT_OF_SALE_PACKAGE.action.CHARGE"

        // Charge intent extras.
        const val EXTRA_CLIENT_ID = "client_id"
        const val EXTRA_AMOUNT = "amount"
        const val EXTRA_CURRENCY_CODE = "currency_code"
        const val EXTRA_NOTE = "note"
        const val EXTRA_TENDER_TYPES = "tender_types"
        const val EXTRA_AUTO_RETURN_MILLIS = "auto_return_millis"

        // Request extra that the Square app also returns, then its answer's extras.
        const val EXTRA_REQUEST_METADATA = "request_metadata"
        const val EXTRA_CLIENT_TRANSACTION_ID = "client_transaction_id"
        const val EXTRA_SERVER_TRANSACTION_ID = "server_transaction_id"
        const val EXTRA_ERROR_CODE = "error_code"
        const val EXTRA_ERROR_DESCRIPTION = "error_description"
    }
}
