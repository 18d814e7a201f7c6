// Stand-in for ReLinker's package-private ZipFileInZipEntry (here a tagged pair): an open APK and
// the library entry found in it.
package holders;

public final class NativeLibEntry {
  public Object zipFile;
  public Object zipEntry;

  /** {@code tag} and {@code flag} are the pair's case and state; the pair needs neither. */
  public NativeLibEntry(int tag, boolean flag) {}
}
