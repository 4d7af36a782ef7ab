package com.alrolio.activity

import android.content.Intent

/**
 * An activity result kept until a React context exists to handle it.
 */
data class PendingActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
