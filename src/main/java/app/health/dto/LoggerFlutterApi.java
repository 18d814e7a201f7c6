/*
 * Sends log entries from Android to Dart over a Pigeon message channel, using one lazily built
 * codec shared by all instances.
 */
package app.health.dto;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import java.util.Collections;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoggerFlutterApi {
  public static final Lazy codec = LazyKt.lazy(new CodecSupplier(1));
  public final BinaryMessenger messenger;
  public final String messageChannelSuffix;

  public LoggerFlutterApi(BinaryMessenger messenger) {
    this.messenger = messenger;
    // Always empty here, so the channel name is the base path alone.
    this.messageChannelSuffix = "";
  }

  /** Sends one log entry to the Dart logger; the reply is Pigeon's list ([] or [code, message, details]). */
  public void log(LogDto logArg, BasicMessageChannel.Reply<Object> callback) {
    // A new channel object is made for each call, and the argument travels as an immutable
    // one-element list.
    new BasicMessageChannel<Object>(
            messenger,
            "dev.flutter.pigeon.health_connector_hc_android.LoggerFlutterApi.log" + messageChannelSuffix,
            (MessageCodec<Object>) codec.getValue())
        .send(Collections.singletonList(logArg), callback);
  }
}
