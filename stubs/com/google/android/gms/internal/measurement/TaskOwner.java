// Stand-in for a play-services-measurement owner type (not served).
package com.google.android.gms.internal.measurement;

public final class TaskOwner {
}
