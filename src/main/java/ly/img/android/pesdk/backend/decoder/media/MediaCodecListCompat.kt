/*
 * Looks up device codecs by index and reports their count, using one cached array of all codecs on
 * API 21+ and the deprecated static MediaCodecList calls below that.
 */
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build

object MediaCodecListCompat {

  @delegate:kotlin.Suppress("DEPRECATION")
  internal val mediaCodecList: android.media.MediaCodecList by lazy { MediaCodecList(MediaCodecList.ALL_CODECS) }

  /**
   * Built once on first use; here it is only reached on API 21+ branches, where the constructor
   * above exists.
   */
  internal val mediaCodecCache: Array<MediaCodecInfo> by lazy { mediaCodecList.codecInfos }

  val codecCount: Int by lazy {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mediaCodecCache.size
    } else {
      @Suppress("Deprecation")
      MediaCodecList.getCodecCount()
    }
  }

  operator fun get(index: Int): MediaCodecInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    mediaCodecCache[index]
  } else {
    @Suppress("Deprecation")
    android.media.MediaCodecList.getCodecInfoAt(index)
  }
}
