/* Stand-in for React Native (the host that loads these modules), working in a JVM: the context the app's modules get;
 * its constructor is called only by the stand-in's instance manager (and a test). */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
  }
}
