/* Stand-in for React Native (the host that loads these modules): only the members the app calls, working in a JVM. */
package com.facebook.react.modules.i18nmanager;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the RTL choices in the app's preferences, where the layout reads them at the next start. */
public class I18nUtil {
  private static final String SHARED_PREFS_NAME = "com.facebook.react.modules.i18nmanager.I18nUtil";
  private static final String KEY_FOR_PREFS_ALLOWRTL = "RCTI18nUtil_allowRTL";
  private static final String KEY_FOR_PREFS_FORCERTL = "RCTI18nUtil_forceRTL";
  private static I18nUtil sharedI18nUtilInstance;

  public static synchronized I18nUtil getInstance() {
    if (sharedI18nUtilInstance == null) sharedI18nUtilInstance = new I18nUtil();
    return sharedI18nUtilInstance;
  }

  public void allowRTL(Context context, boolean allowRTL) {
    prefs(context).edit().putBoolean(KEY_FOR_PREFS_ALLOWRTL, allowRTL).apply();
  }

  public void forceRTL(Context context, boolean forceRTL) {
    prefs(context).edit().putBoolean(KEY_FOR_PREFS_FORCERTL, forceRTL).apply();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
  }
}
