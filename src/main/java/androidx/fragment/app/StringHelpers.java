package androidx.fragment.app;

/** Small string steps shared by the app's code. */
public final class StringHelpers {

  private StringHelpers() {}

  /** Appends a, b, c and d to the builder in order. */
  public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
    builder.append(a);
    builder.append(b);
    builder.append(c);
    builder.append(d);
  }

  /** The text followed by the number. */
  public static String textWithNumber(int value, String text) {
    return text + value;
  }
}
