package utils;

/** Deep equality of transfer objects; the one implementation is {@link util.DtoUtils}. */
public final class DtoEquality {

  private DtoEquality() {}

  public static boolean areEqual(Object a, Object b) {
    return util.DtoUtils.areEqual(a, b);
  }
}
