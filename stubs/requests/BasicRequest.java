// Stand-in for a library's plain request (library not identified, not served): a kind and optional options.
package requests;

import requestapi.Request;

public final class BasicRequest implements Request {
  public final RequestKind kind;
  public final RequestOptions options;

  public BasicRequest(RequestKind kind, RequestOptions options) {
    this.kind = kind;
    this.options = options;
  }
}
