// Stand-in for a library's request kinds (library not identified, not served).
package requests;

public enum RequestKind {
  DEFAULT
}
