// Stand-in for media3's non-public MediaCodecUtil.MediaCodecListCompat: the device's codecs and their feature
// checks.
package codecs;

import android.media.MediaCodecInfo;

public interface CodecList {
  int getCodecCount();

  MediaCodecInfo getCodecInfo(int index);

  /** Whether secure decoders are listed separately (and so need no feature check). */
  boolean shouldSkip();

  boolean isSecurePlaybackSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

  boolean supportsFormat(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
