// Stand-in for the Flutter embedding's MessageCodec (the engine is not part of this project).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
  /** Returns a buffer whose position is the encoded length, as Flutter's codecs do. */
  ByteBuffer encodeMessage(T message);

  T decodeMessage(ByteBuffer message);
}
