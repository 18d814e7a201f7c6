// Stand-in for a library's request options type (library not identified, not served).
package requests;

public final class RequestOptions {}
