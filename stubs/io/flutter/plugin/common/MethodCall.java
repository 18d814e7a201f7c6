// Stand-in for the Flutter embedding's MethodCall (the engine is not part of this project).
package io.flutter.plugin.common;

import java.util.Map;

/** A method name and its arguments, as a Dart MethodChannel sends them. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The argument under {@code key} when the arguments are a Map; null when there are none. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    if (arguments == null) {
      return null;
    } else if (arguments instanceof Map) {
      return (T) ((Map<?, ?>) arguments).get(key);
    } else {
      throw new ClassCastException();
    }
  }
}
