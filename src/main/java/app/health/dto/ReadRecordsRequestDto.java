package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Request to read one page of records of a data type whose time lies in
 * [startTime, endTime) (epoch milliseconds). A null pageToken asks for the first page.
 */
public final class ReadRecordsRequestDto {
  public final DataType dataType;
  public final long startTime;
  public final long endTime;
  /** Most records the page may hold. */
  public final long pageSize;
  /** Token of the page to read, from an earlier response; null for the first page. */
  public final String pageToken;

  public ReadRecordsRequestDto(
      DataType dataType,
      long startTime,
      long endTime,
      long pageSize,
      String pageToken) {
    this.dataType = dataType;
    this.startTime = startTime;
    this.endTime = endTime;
    this.pageSize = pageSize;
    this.pageToken = pageToken;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.dataType,
        Long.valueOf(this.startTime),
        Long.valueOf(this.endTime),
        Long.valueOf(this.pageSize),
        this.pageToken);
  }

  @Override
  public String toString() {
    return "ReadRecordsRequestDto(dataType="
        + this.dataType
        + ", startTime="
        + this.startTime
        + ", endTime="
        + this.endTime
        + ", pageSize="
        + this.pageSize
        + ", pageToken="
        + this.pageToken
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ReadRecordsRequestDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((ReadRecordsRequestDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
