// Stand-in for a library's result-listener interface (library not identified, not served): told of a reset and
// of each result with its code.
package callbacks;

public interface ResultListener {
  void onReset();

  void onResult(int code, Object result);
}
