/*
 * Same three forwarders as StringBuilders under other method names, each passing its arguments
 * unchanged to app.health.ToStringHelper and returning its builder.
 */
package text;

/** toString building steps; the one implementation is {@link app.health.ToStringHelper}. */
public final class ToStringHelper {

  /**
   * Private constructor, as the class has only static methods.
   */
  private ToStringHelper() {}

  public static StringBuilder startBuilder(String a, Object b, String c, Object d, String e) {
    return app.health.ToStringHelper.beginToString(a, b, c, d, e);
  }

  public static StringBuilder startBuilderWithLong(long value, String prefix, String suffix) {
    return app.health.ToStringHelper.beginToString(value, prefix, suffix);
  }

  public static StringBuilder appendField(StringBuilder builder, String label, long value, String next) {
    return app.health.ToStringHelper.appendLongField(builder, label, value, next);
  }
}
