/* Stand-in for Huawei AppGallery's install referrer API (not served; it talks to the AppGallery app): the Branch SDK links against it. No AppGallery is on this device, so a connection reports the feature as unsupported. */
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;
import java.io.IOException;

public class InstallReferrerClient {
  /** The response code for a device without AppGallery. */
  public static final int FEATURE_NOT_SUPPORTED = 2;

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public void startConnection(InstallReferrerStateListener listener) {
    listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
  }

  public ReferrerDetails getInstallReferrer() throws IOException {
    throw new IOException("AppGallery is not installed");
  }

  public void endConnection() {}

  public static class Builder {
    public InstallReferrerClient build() {
      return new InstallReferrerClient();
    }
  }
}
