package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * One page of records and the token of the next page (null when this page is the last).
 */
public final class ReadRecordsResponseDto {
  /** List of BaseRecordDto. */
  public final List records;
  public final String nextPageToken;

  public ReadRecordsResponseDto(
      List records,
      String nextPageToken) {
    this.records = records;
    this.nextPageToken = nextPageToken;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.records,
        this.nextPageToken);
  }

  @Override
  public String toString() {
    return "ReadRecordsResponseDto(records="
        + this.records
        + ", nextPageToken="
        + this.nextPageToken
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ReadRecordsResponseDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((ReadRecordsResponseDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
