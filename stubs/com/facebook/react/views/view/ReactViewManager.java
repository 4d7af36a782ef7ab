/* Stand-in for React Native (the host that loads these modules), working in a JVM: the host's own container view manager, which the
 * stand-in's instance manager adds; the app calls none of its members. */
package com.facebook.react.views.view;

import android.widget.FrameLayout;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/** The host's plain container view, RCTView. */
public class ReactViewManager extends ViewManager<FrameLayout, Object> {
  @Override
  public String getName() {
    return "RCTView";
  }

  @Override
  protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
    return new FrameLayout(reactContext);
  }
}
