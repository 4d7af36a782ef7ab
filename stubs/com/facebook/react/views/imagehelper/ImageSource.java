/* Stand-in for React Native (the host that loads these modules): getUri, which the app calls, working in a JVM, and the constructor,
 * which the stand-in's image view uses. */
package com.facebook.react.views.imagehelper;

import android.content.Context;
import android.net.Uri;

/** An image source from JS: a URI, or the name of a bundled drawable. */
public class ImageSource {
  private final Uri mUri;

  public ImageSource(Context context, String source) {
    Uri uri = Uri.parse(source);
    mUri = uri.getScheme() != null ? uri : ResourceDrawableIdHelper.getInstance().getResourceDrawableUri(context, source);
  }

  public Uri getUri() {
    return mUri;
  }
}
