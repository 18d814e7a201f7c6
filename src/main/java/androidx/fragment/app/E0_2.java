package androidx.fragment.app;

/** Small string steps shared by the app's code. */
public final class E0_2 {

  private E0_2() {}

  /** Appends a, b, c and d to the builder in order. */
  public static void u(StringBuilder builder, String a, String b, String c, String d) {
    builder.append(a);
    builder.append(b);
    builder.append(c);
    builder.append(d);
  }

  /** The text followed by the number. */
  public static String l(int value, String text) {
    return text + value;
  }
}
