/*
 * Stand-in for react-native-branch (npm only). Its session hands the link that opened the activity to
 * Branch's servers, which are not here: this keeps the link and the activity it came with.
 */
package io.branch.rnbranch;

import android.app.Activity;
import android.net.Uri;

public class RNBranchModule {
  private static Uri sInitialUri;
  private static Activity sReactActivity;

  public static void initSession(Uri uri, Activity reactActivity) {
    sInitialUri = uri;
    sReactActivity = reactActivity;
  }
}
