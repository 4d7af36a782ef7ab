/* Stand-in for React Native (the host that loads these modules): addUIBlock, which the app calls, working in a JVM, and what the
 * stand-in uses to build it and tests use to create and lay out views as JS would. */
package com.facebook.react.uimanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import java.util.List;

/** Creates views through their managers, keeps them by tag, and runs UI blocks on the main thread. */
public class UIManagerModule extends ReactContextBaseJavaModule {
  private final List<ViewManager> mViewManagers;
  private final NativeViewHierarchyManager mNativeViewHierarchyManager = new NativeViewHierarchyManager();
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());

  public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
    super(reactContext);
    mViewManagers = viewManagers;
  }

  @Override
  public String getName() {
    return "UIManager";
  }

  public ViewManager resolveViewManager(String className) {
    for (ViewManager manager : mViewManagers) {
      if (manager.getName().equals(className)) return manager;
    }
    throw new NativeViewHierarchyManager.IllegalViewOperationException("No ViewManager found for class " + className);
  }

  @SuppressWarnings("unchecked")
  @ReactMethod
  public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
    android.app.Activity activity = getCurrentActivity();
    ThemedReactContext themedContext = new ThemedReactContext(getReactApplicationContext(), activity != null ? activity : getReactApplicationContext());
    View view = resolveViewManager(className).createView(tag, themedContext, props);
    mNativeViewHierarchyManager.addView(tag, view);
  }

  @ReactMethod
  public void setChildren(int viewTag, ReadableArray childrenTags) {
    ViewGroup parent = (ViewGroup) mNativeViewHierarchyManager.resolveView(viewTag);
    for (int i = 0; i < childrenTags.size(); i++) {
      parent.addView(mNativeViewHierarchyManager.resolveView(childrenTags.getInt(i)));
    }
  }

  public void addUIBlock(UIBlock block) {
    mMainHandler.post(() -> block.execute(mNativeViewHierarchyManager));
  }
}
