/*
 * Exposes a React Native method that asks the Play in-app review API for a review flow and then
 * shows it over the current activity. The request runs asynchronously, and the launch happens
 * inside its completion listener. As a result, requestReview returns before any review dialog can
 * appear.
 */
package com.alrolio.nativecomponents.storeReviewManager

import android.annotation.SuppressLint
import android.os.Build
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

class StoreReviewModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "StoreReviewManager"
    }

    @ReactMethod
    @SuppressLint("ObsoleteSdkInt")
    fun requestReview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val manager = ReviewManagerFactory.create(this.reactContext)
            val request = manager.requestReviewFlow()
            var reviewInfo: ReviewInfo? = null

            // Runs once the request finishes. If it failed, reviewInfo stays null and nothing is
            // launched.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    reviewInfo = task.result
                }

                reviewInfo?.let {
                    // Does nothing when no activity is attached, because launchReviewFlow needs an
                    // activity to show over.
                    this.currentActivity?.let { manager.launchReviewFlow(it, reviewInfo as ReviewInfo) }
                }
            }
        }
    }
}
