/*
 * Immutable holder of two lists, a hasMore flag and a next sync token. It extends no base DTO.
 * equals and hashCode work from the four-value list that getComponents returns.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import utils.DtoEquality;
import java.util.List;

public final class HealthDataSyncResultDto {
  /**
   * The field is final, but the list is stored exactly as passed. Later changes to that list show
   * up in equals, hashCode and toString.
   */
  public final List upsertedRecords;
  public final List deletedRecordIds;
  public final boolean hasMore;
  public final SyncTokenDto nextSyncToken;

  public HealthDataSyncResultDto(
      List upsertedRecords,
      List deletedRecordIds,
      boolean hasMore,
      SyncTokenDto nextSyncToken) {
    this.upsertedRecords = upsertedRecords;
    this.deletedRecordIds = deletedRecordIds;
    this.hasMore = hasMore;
    this.nextSyncToken = nextSyncToken;
  }

  /**
   * hasMore is boxed so it can sit in the list with the object fields.
   */
  public final List getComponents() {
    return SharedHelpers.listOf(
        upsertedRecords,
        deletedRecordIds,
        Boolean.valueOf(hasMore),
        nextSyncToken);
  }

  @Override
  public String toString() {
    return "HealthDataSyncResultDto(upsertedRecords="
        + this.upsertedRecords
        + ", deletedRecordIds="
        + this.deletedRecordIds
        + ", hasMore="
        + this.hasMore
        + ", nextSyncToken="
        + this.nextSyncToken
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HealthDataSyncResultDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoEquality.areEqual(this.getComponents(), ((HealthDataSyncResultDto)other).getComponents());
    }
  }

  @Override
  public int hashCode() {
    return this.getComponents().hashCode();
  }
}
