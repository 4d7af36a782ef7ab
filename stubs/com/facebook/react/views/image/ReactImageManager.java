/* Stand-in for React Native (the host that loads these modules), working in a JVM: the host's own image view manager, which the
 * stand-in's instance manager adds; the app calls none of its members. */
package com.facebook.react.views.image;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/** The host's image view, RCTImageView, with its source prop. */
public class ReactImageManager extends SimpleViewManager<ReactImageView> {
  @Override
  public String getName() {
    return "RCTImageView";
  }

  @Override
  protected ReactImageView createViewInstance(ThemedReactContext reactContext) {
    return new ReactImageView(reactContext);
  }

  @ReactProp(name = "src")
  public void setSource(ReactImageView view, ReadableArray sources) {
    view.setSource(sources);
  }
}
