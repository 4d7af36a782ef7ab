package com.alrolio.nativecomponents.square

import android.content.Intent

/**
 * Carries the app's activity results to the Square module once its package has created it.
 */
class SquarePosCallback {
    var squareModule: SquareReactModule? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        squareModule?.onActivityResult(requestCode, resultCode, data)
    }
}
