// Stand-in for ReLinker's package-private ZipFileInZipEntry (merged by R8 into a tagged pair): an open APK and
// the library entry found in it.
package holders;

public final class ValueHolder {
  public final int tag;
  public final boolean flag;
  public Object first;
  public Object second;

  public ValueHolder(int tag, boolean flag) {
    this.tag = tag;
    this.flag = flag;
  }
}
