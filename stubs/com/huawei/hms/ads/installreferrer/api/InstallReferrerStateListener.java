/* Stand-in for Huawei AppGallery's install referrer API (not served; it talks to the AppGallery app): the Branch SDK links against it. No AppGallery is on this device, so a connection reports the feature as unsupported. */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
  void onInstallReferrerSetupFinished(int responseCode);

  void onInstallReferrerServiceDisconnected();
}
