/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, and those the
 * host and navigation stand-ins use to create it, start the context and pass it the activity's events. */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.view.ReactViewManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the React context from the packages (every native module, plus the UI manager holding
 * every view manager and the host's own view and image managers), tells its listeners, and passes the host activity's lifecycle and results
 * to the context. There is no JS engine: the context is built at once, on the calling thread.
 */
public class ReactInstanceManager {
  private final Context mApplicationContext;
  private final List<ReactPackage> mPackages;
  private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
  private volatile ReactContext mCurrentReactContext;
  private boolean mHasStartedCreatingInitialContext;

  public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
    mApplicationContext = applicationContext;
    mPackages = packages;
  }

  public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
    mListeners.add(listener);
  }

  public ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public boolean hasStartedCreatingInitialContext() {
    return mHasStartedCreatingInitialContext;
  }

  public void createReactContextInBackground() {
    if (mHasStartedCreatingInitialContext) return;
    mHasStartedCreatingInitialContext = true;
    ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
    List<NativeModule> modules = new ArrayList<>();
    List<ViewManager> viewManagers = new ArrayList<>();
    for (ReactPackage reactPackage : mPackages) {
      modules.addAll(reactPackage.createNativeModules(context));
      viewManagers.addAll(reactPackage.createViewManagers(context));
    }
    viewManagers.add(new ReactViewManager());
    viewManagers.add(new ReactImageManager());
    modules.add(new UIManagerModule(context, viewManagers));
    context.registerNativeModules(modules);
    mCurrentReactContext = context;
    for (ReactInstanceEventListener listener : mListeners) listener.onReactContextInitialized(context);
  }

  public void onHostResume(Activity activity) {
    if (mCurrentReactContext != null) mCurrentReactContext.onHostResume(activity);
  }

  public void onHostPause(Activity activity) {
    if (mCurrentReactContext != null) mCurrentReactContext.onHostPause();
  }

  public void onHostDestroy(Activity activity) {
    if (mCurrentReactContext != null) mCurrentReactContext.onHostDestroy();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (mCurrentReactContext != null) mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    if (mCurrentReactContext != null) mCurrentReactContext.onNewIntent(activity, intent);
  }
}
