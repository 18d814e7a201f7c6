package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Request to read one record of a data type by its id.
 */
public final class ReadRecordRequestDto {
  public final DataType dataType;
  public final String recordId;

  public ReadRecordRequestDto(
      DataType dataType,
      String recordId) {
    this.dataType = dataType;
    this.recordId = recordId;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.listOf(
        this.dataType,
        this.recordId);
  }

  @Override
  public String toString() {
    return "ReadRecordRequestDto(dataType="
        + this.dataType
        + ", recordId="
        + this.recordId
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof ReadRecordRequestDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((ReadRecordRequestDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
