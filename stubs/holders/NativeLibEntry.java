// Stand-in for ReLinker's package-private ZipFileInZipEntry (merged by R8 into a tagged pair): an open APK and
// the library entry found in it.
package holders;

public final class NativeLibEntry {
  public Object zipFile;
  public Object zipEntry;

  /** {@code tag} and {@code flag} are the merged class's case and state; the pair needs neither. */
  public NativeLibEntry(int tag, boolean flag) {}
}
