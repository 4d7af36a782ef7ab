/*
 * Configures the shared Gson when the object is first accessed. The factory route also catches
 * subclasses of Bundle, which a plain registerTypeAdapter for the exact Bundle class would not.
 */
package com.alrolio.utilities

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.alrolio.notifications.storage.models.WixNotificationPayload
import com.alrolio.notifications.utils.NotificationPayloadDeserializer
import com.alrolio.notifications.utils.NullableBundleTypeAdapter

/**
 * The one Gson of the app: bundles go through NullableBundleTypeAdapter and notification payloads
 * are read by NotificationPayloadDeserializer.
 */
object WixGson {
    val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(object : TypeAdapterFactory {
            // The cast is unchecked because the adapter is typed for Bundle. It is returned only
            // when the raw type is Bundle or a subclass of it, and returning null lets Gson try
            // its other factories.
            @Suppress("UNCHECKED_CAST")
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? =
                if (Bundle::class.java.isAssignableFrom(type.rawType)) NullableBundleTypeAdapter(gson) as TypeAdapter<T> else null
        })
        .registerTypeAdapter(WixNotificationPayload::class.java, NotificationPayloadDeserializer())
        .create()
}
