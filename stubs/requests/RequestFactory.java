// Stand-in for a library's request factory interface (library not identified, not served).
package requests;

import requestapi.Request;

public interface RequestFactory {
  Request createRequest(RequestKind kind, RequestOptions options);

  Request createDefaultRequest();
}
