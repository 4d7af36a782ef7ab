/* Stand-in for React Native (the host that loads these modules), working in a JVM: the app uses the class and reads its source field;
 * its constructor and setSource are for the stand-in's image manager. */
package com.facebook.react.views.image;

import android.content.Context;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.views.imagehelper.ImageSource;

/**
 * The image view of React Native, on Fresco's drawee view. It keeps the source JS set; the image
 * it shows is what is set on its drawee hierarchy (no image pipeline runs here).
 */
public class ReactImageView extends GenericDraweeView {
  private ImageSource mImageSource;

  public ReactImageView(Context context) {
    super(context, new GenericDraweeHierarchyBuilder(context.getResources()).build());
  }

  public void setSource(ReadableArray sources) {
    mImageSource = sources == null || sources.size() == 0 ? null : new ImageSource(getContext(), sources.getMap(0).getString("uri"));
  }
}
