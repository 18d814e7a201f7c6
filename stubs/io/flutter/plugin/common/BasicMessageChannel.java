// Stand-in for the Flutter embedding's BasicMessageChannel (the engine is not part of this project).
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;

/** A named channel that encodes messages with a codec and hands them to a BinaryMessenger. */
public final class BasicMessageChannel<T> {
  private static final String TAG = "BasicMessageChannel#";

  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public void send(T message, Reply<T> callback) {
    messenger.send(
        name,
        codec.encodeMessage(message),
        callback == null
            ? null
            : reply -> {
              try {
                callback.reply(codec.decodeMessage(reply));
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle message reply", e);
              }
            });
  }

  public void setMessageHandler(MessageHandler<T> handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, callback) -> {
              try {
                handler.onMessage(
                    codec.decodeMessage(message),
                    reply -> callback.reply(codec.encodeMessage(reply)));
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle message", e);
                callback.reply(null);
              }
            });
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }
}
