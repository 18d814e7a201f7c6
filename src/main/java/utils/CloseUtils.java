package utils;

/** Deep equality of transfer objects; the one implementation is {@link util.CloseUtils}. */
public final class CloseUtils {

  private CloseUtils() {}

  public static boolean areEqual(Object a, Object b) {
    return util.CloseUtils.areEqual(a, b);
  }
}
