package app.health;

/** Shared StringBuilder steps of the transfer objects' toString and of channel names. */
public final class ToStringHelper {

  private ToStringHelper() {}

  /** The name followed by the suffix. */
  public static String prefixed(String name, String suffix) {
    return name + suffix;
  }

  /** A builder holding a, b, c, d, e in order. */
  public static StringBuilder beginToString(String a, Object b, String c, Object d, String e) {
    StringBuilder builder = new StringBuilder(a);
    builder.append(b);
    builder.append(c);
    builder.append(d);
    builder.append(e);
    return builder;
  }

  /** A builder holding prefix, value and suffix in order. */
  public static StringBuilder beginToString(long value, String prefix, String suffix) {
    StringBuilder builder = new StringBuilder(prefix);
    builder.append(value);
    builder.append(suffix);
    return builder;
  }

  /** Appends label, value and next label; returns the builder. */
  public static StringBuilder appendLongField(StringBuilder builder, String label, long value, String next) {
    builder.append(label);
    builder.append(value);
    builder.append(next);
    return builder;
  }

  /** Appends the last value and the closing text; returns the built string. */
  public static String finishToString(StringBuilder builder, Object value, String end) {
    builder.append(value);
    builder.append(end);
    return builder.toString();
  }
}
