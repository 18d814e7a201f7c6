// Stand-in for play-services-measurement's screen entry (not served).
package com.google.android.gms.internal.measurement;

public final class ScreenEntry {
}
