package com.alrolio.notifications.utils

const val EMPTY_JSON = "{}"

/**
 * Payload keys that are not payload fields but are carried along as extra metadata.
 */
val EXTRA_KEYS = listOf("metaSiteId", "appDefId")
