package com.alrolio.reactnativenotifications.core

import android.content.Context
import android.content.Intent

class AppLaunchHelper {
    /**
     * The app's launcher intent, started as a new task or brought to the front.
     */
    fun getLaunchIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
}
