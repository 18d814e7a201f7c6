// Stand-in for a call to connect-client 1.1.0's Metadata constructor, which is Kotlin-internal (Kotlin code cannot
// call it; javac does not enforce Kotlin's internal), so metadata read from a data point keeps all seven fields.
package androidx.health.connect.client.records.metadata;

import java.time.Instant;

public final class MetadataInternal {
  private MetadataInternal() {}

  public static Metadata create(
      int recordingMethod,
      String id,
      DataOrigin dataOrigin,
      Instant lastModifiedTime,
      String clientRecordId,
      long clientRecordVersion,
      Device device) {
    return new Metadata(
        recordingMethod, id, dataOrigin, lastModifiedTime, clientRecordId, clientRecordVersion, device);
  }
}
