// Stand-in for the Flutter embedding's BinaryMessenger (the engine is not part of this project).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends raw messages to the other side of a channel and routes incoming ones by channel name. */
public interface BinaryMessenger {
  /** {@code callback} (may be null) gets the reply; a null reply means no handler answered. */
  void send(String channel, ByteBuffer message, BinaryReply callback);

  /** A null handler removes the one registered under {@code channel}. */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply);
  }

  interface BinaryReply {
    void reply(ByteBuffer reply);
  }
}
