// Stand-in for ReLinker's package-private ZipFileInZipEntry (merged by R8 into a tagged pair): an open APK and
// the library entry found in it.
package holders;

public final class ValueHolder {
  public Object first;
  public Object second;

  /** {@code tag} and {@code flag} are the merged class's case and state; the pair needs neither. */
  public ValueHolder(int tag, boolean flag) {}
}
