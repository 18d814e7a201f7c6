// Stand-in for a library's request type (library not identified, not served).
package requestapi;

public interface Request {}
