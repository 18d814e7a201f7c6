/*
 * Forwards each call unchanged to app.health.ToStringHelper and returns the builder it gives back;
 * nothing is kept between calls.
 */
package text;

/** toString building steps; the one implementation is {@link app.health.ToStringHelper}. */
public final class StringBuilders {

  /**
   * Private constructor: only the static forwarders are meant to be used.
   */
  private StringBuilders() {}

  public static StringBuilder builderWithObjects(String a, Object b, String c, Object d, String e) {
    return app.health.ToStringHelper.beginToString(a, b, c, d, e);
  }

  public static StringBuilder builderWithLong(long value, String prefix, String suffix) {
    return app.health.ToStringHelper.beginToString(value, prefix, suffix);
  }

  public static StringBuilder appendWithLong(StringBuilder builder, String label, long value, String next) {
    return app.health.ToStringHelper.appendLongField(builder, label, value, next);
  }
}
