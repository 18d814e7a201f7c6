// Stand-in for a marker interface the measurement flag class implements (not served).
package com.google.gson;

public interface FlagMarker {
}
