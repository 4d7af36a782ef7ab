/* Stand-in for React Native (the host that loads these modules): the members the app overrides, working in a JVM, and createView and
 * updateProperties, with which the stand-in's UI manager makes views and sets their props. */
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  /** Creates the view for a tag and applies its initial props, as the host does for JS. */
  public T createView(int reactTag, ThemedReactContext reactContext, ReadableMap props) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    if (props != null) updateProperties(view, props);
    return view;
  }

  /** Calls the @ReactProp setter named by each prop with its value. */
  public void updateProperties(T view, ReadableMap props) {
    for (Iterator<Map.Entry<String, Object>> entries = props.getEntryIterator(); entries.hasNext(); ) {
      Map.Entry<String, Object> prop = entries.next();
      for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
        for (Method method : type.getDeclaredMethods()) {
          ReactProp annotation = method.getAnnotation(ReactProp.class);
          if (annotation != null && annotation.name().equals(prop.getKey())) {
            try {
              method.setAccessible(true);
              method.invoke(this, view, prop.getValue());
            } catch (ReflectiveOperationException e) {
              throw new RuntimeException("Failed to set prop " + prop.getKey() + " on " + getName(), e);
            }
          }
        }
      }
    }
  }
}
