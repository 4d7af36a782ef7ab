/* Stand-in for react-native-navigation: the application and activity that start the React context and pass activity events to it, as the host does. */
package com.reactnativenavigation;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.reactnativenavigation.react.ReactGateway;

/**
 * Unlike react-native-navigation's own activity, this stub creates no navigator and sets no
 * content view.
 */
public class NavigationActivity extends AppCompatActivity {
  private ReactGateway gateway() {
    return ((NavigationApplication) getApplication()).getReactGateway();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gateway().onActivityCreated(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    gateway().onActivityResumed(this);
  }

  @Override
  protected void onPause() {
    gateway().onActivityPaused(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    gateway().onActivityDestroyed(this);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    gateway().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    gateway().onNewIntent(this, intent);
  }
}
