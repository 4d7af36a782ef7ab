/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, and
 * getResourceDrawableUri and getResourceDrawableId, which the stand-in's image source and the helper itself use. */
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Finds an image bundled as a drawable resource by the name JS gives it. */
public class ResourceDrawableIdHelper {
  private static ResourceDrawableIdHelper sInstance;

  public static synchronized ResourceDrawableIdHelper getInstance() {
    if (sInstance == null) sInstance = new ResourceDrawableIdHelper();
    return sInstance;
  }

  public int getResourceDrawableId(Context context, String name) {
    if (name == null || name.isEmpty()) return 0;
    name = name.toLowerCase().replace("-", "_");
    return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
  }

  public Drawable getResourceDrawable(Context context, String name) {
    int resId = getResourceDrawableId(context, name);
    return resId > 0 ? context.getResources().getDrawable(resId, context.getTheme()) : null;
  }

  public Uri getResourceDrawableUri(Context context, String name) {
    int resId = getResourceDrawableId(context, name);
    return resId > 0 ? new Uri.Builder().scheme("res").path(String.valueOf(resId)).build() : Uri.EMPTY;
  }
}
