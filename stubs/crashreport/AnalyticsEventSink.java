// Stand-in for Crashlytics' analytics event logger (firebase-crashlytics is not served): receives the crash
// events that would go to Firebase Analytics.
package crashreport;

import android.os.Bundle;

public interface AnalyticsEventSink {
  void logSkippedCrashEvent(Bundle params);
}
