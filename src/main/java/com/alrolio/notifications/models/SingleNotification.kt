package com.alrolio.notifications.models

import com.alrolio.notifications.storage.models.WixNotificationPayload

/**
 * A push outside any subgroup, shown as a notification of its own.
 */
class SingleNotification(payload: WixNotificationPayload) : BaseNotification(payload)
