package com.alrolio.notifications.models

interface NotificationsBundleHolder {
    /**
     * The data handed to the app when the notification is opened.
     */
    fun getDataMap(): MutableMap<String, Any>
}
