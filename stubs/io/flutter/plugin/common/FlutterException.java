// Stand-in for the Flutter embedding's FlutterException (the engine is not part of this project).
package io.flutter.plugin.common;

/** An error envelope (code, message, details) decoded by StandardMethodCodec.decodeEnvelope. */
public class FlutterException extends RuntimeException {
  public final String code;
  public final Object details;

  FlutterException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
