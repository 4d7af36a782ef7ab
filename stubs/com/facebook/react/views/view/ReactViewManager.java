/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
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
