// Stand-in for the Flutter embedding's DartExecutor (the engine is not part of this project).
// No Dart VM runs here: the executor is an in-process messenger with two sides. The platform side
// (this object, what plugins get) and the Dart side (getDartMessenger(), what a test or the start
// example uses to play the Dart app) each register handlers by channel name; a send on one side
// is delivered, synchronously on the sending thread, to the other side's handler for that channel.
package io.flutter.embedding.engine.dart;

import android.util.Log;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DartExecutor implements BinaryMessenger {
  private static final String TAG = "DartExecutor";

  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private final DartExecutor peer;

  public DartExecutor() {
    this.peer = new DartExecutor(this);
  }

  private DartExecutor(DartExecutor platformSide) {
    this.peer = platformSide;
  }

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  /**
   * The Dart side: sending on it reaches the platform's handlers; a handler set on it receives
   * what the platform sends to Dart (e.g. the logger channel). Wrap it in a BasicMessageChannel or
   * MethodChannel to speak a codec.
   */
  public BinaryMessenger getDartMessenger() {
    return peer;
  }

  /** With no handler on the other side the reply is null (Dart reads it as a missing plugin). */
  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = peer.handlers.get(channel);
    AtomicBoolean done = new AtomicBoolean();
    BinaryReply reply =
        replyMessage -> {
          if (done.getAndSet(true)) {
            throw new IllegalStateException("Reply already submitted");
          }
          if (callback != null) {
            callback.reply(copy(replyMessage));
          }
        };
    if (handler == null) {
      reply.reply(null);
      return;
    }
    try {
      handler.onMessage(copy(message), reply);
    } catch (RuntimeException e) {
      Log.e(TAG, "Uncaught exception in binary message listener on " + channel, e);
      if (!done.get()) {
        reply.reply(null);
      }
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /**
   * The bytes a sender handed over, as a fresh buffer at position 0. Flutter's codecs leave the
   * position at the encoded length; a buffer still at position 0 (e.g. ByteBuffer.wrap) counts up
   * to its limit.
   */
  private static ByteBuffer copy(ByteBuffer message) {
    if (message == null) {
      return null;
    }
    ByteBuffer source = message.duplicate();
    int length = source.position() > 0 ? source.position() : source.limit();
    source.position(0);
    source.limit(length);
    ByteBuffer delivered = ByteBuffer.allocateDirect(length);
    delivered.put(source);
    delivered.flip();
    return delivered;
  }
}
