// Stand-in for the Flutter embedding's MethodChannel (the engine is not part of this project).
package io.flutter.plugin.common;

import android.util.Log;

/** A named channel of method calls encoded with StandardMethodCodec. */
public class MethodChannel {
  private static final String TAG = "MethodChannel#";

  private final BinaryMessenger messenger;
  private final String name;
  private final StandardMethodCodec codec;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
    this.codec = StandardMethodCodec.INSTANCE;
  }

  /** Calls a method on the other side; a null reply (no handler there) is notImplemented. */
  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(
        name,
        codec.encodeMethodCall(new MethodCall(method, arguments)),
        callback == null
            ? null
            : reply -> {
              try {
                if (reply == null) {
                  callback.notImplemented();
                } else {
                  try {
                    callback.success(codec.decodeEnvelope(reply));
                  } catch (FlutterException e) {
                    callback.error(e.code, e.getMessage(), e.details);
                  }
                }
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call result", e);
              }
            });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(
        name,
        handler == null
            ? null
            : (message, reply) -> {
              MethodCall call = codec.decodeMethodCall(message);
              try {
                handler.onMethodCall(
                    call,
                    new Result() {
                      @Override
                      public void success(Object result) {
                        reply.reply(codec.encodeSuccessEnvelope(result));
                      }

                      @Override
                      public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                      }

                      @Override
                      public void notImplemented() {
                        reply.reply(null);
                      }
                    });
              } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to handle method call", e);
                // Unlike Flutter's MethodChannel, which sends the exception's stack trace too
                // (through encodeErrorEnvelopeWithStacktrace), this stub's error envelope carries
                // only the code, the message and null details.
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
              }
            });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
