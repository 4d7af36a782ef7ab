/* Stand-in for Huawei AppGallery's install referrer API (not served; it talks to the AppGallery app): the Branch SDK links against it. No AppGallery is on this device, so a connection reports the feature as unsupported. */
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
  private final String mInstallReferrer;
  private final long mClickTimestampSeconds;
  private final long mInstallBeginTimestampSeconds;

  public ReferrerDetails(String installReferrer, long clickTimestampSeconds, long installBeginTimestampSeconds) {
    mInstallReferrer = installReferrer;
    mClickTimestampSeconds = clickTimestampSeconds;
    mInstallBeginTimestampSeconds = installBeginTimestampSeconds;
  }

  public String getInstallReferrer() {
    return mInstallReferrer;
  }

  public long getReferrerClickTimestampSeconds() {
    return mClickTimestampSeconds;
  }

  public long getInstallBeginTimestampSeconds() {
    return mInstallBeginTimestampSeconds;
  }
}
