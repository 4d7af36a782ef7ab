/* Stand-in for React Native (the host that loads these modules): the members the app calls, working in a JVM, those the
 * stand-in uses to build the context and pass it activity events, and a by-name lookup and a record of calls to JS for tests. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context the host hands to modules: it holds the native modules, tracks the current activity,
 * tells lifecycle and activity-result listeners, and stands for the JS side by recording every call
 * made on a JS module.
 */
public class ReactContext extends ContextWrapper {
  /** One call made from native code on a JS module. */
  public static final class JsCall {
    public final String module;
    public final String method;
    public final List<Object> args;

    JsCall(String module, String method, List<Object> args) {
      this.module = module;
      this.method = method;
      this.args = args;
    }
  }

  private final CopyOnWriteArrayList<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArrayList<>();
  private final CopyOnWriteArrayList<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArrayList<>();
  private final List<NativeModule> mNativeModules = new CopyOnWriteArrayList<>();
  private final List<JsCall> mJsCalls = Collections.synchronizedList(new ArrayList<>());
  private WeakReference<Activity> mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void registerNativeModules(List<? extends NativeModule> modules) {
    mNativeModules.addAll(modules);
  }

  public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
    for (NativeModule module : mNativeModules) {
      if (nativeModuleInterface.isInstance(module)) return nativeModuleInterface.cast(module);
    }
    return null;
  }

  public NativeModule getNativeModule(String moduleName) {
    for (NativeModule module : mNativeModules) {
      if (module.getName().equals(moduleName)) return module;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    String moduleName = jsInterface.getSimpleName();
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      mJsCalls.add(new JsCall(moduleName, method.getName(), args == null ? Collections.emptyList() : Arrays.asList(args)));
      return null;
    });
  }

  /** What native code has sent to JS so far, oldest first. */
  public List<JsCall> getJsCalls() {
    synchronized (mJsCalls) {
      return new ArrayList<>(mJsCalls);
    }
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity == null ? null : mCurrentActivity.get();
  }

  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mLifecycleEventListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public void removeActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.remove(listener);
  }

  public void onHostResume(Activity activity) {
    mCurrentActivity = new WeakReference<>(activity);
    for (LifecycleEventListener listener : mLifecycleEventListeners) listener.onHostResume();
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) listener.onHostPause();
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : mLifecycleEventListeners) listener.onHostDestroy();
    mCurrentActivity = null;
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    mCurrentActivity = new WeakReference<>(activity);
    for (ActivityEventListener listener : mActivityEventListeners) listener.onNewIntent(intent);
  }

  public boolean startActivityForResult(Intent intent, int code, Bundle bundle) {
    Activity activity = getCurrentActivity();
    if (activity == null) return false;
    activity.startActivityForResult(intent, code, bundle);
    return true;
  }
}
