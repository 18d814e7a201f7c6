package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;
import java.util.List;
import util.DtoUtils;

/**
 * Settings passed to initialize: whether log entries are forwarded to Dart.
 */
public final class HealthConnectorConfigDto {
  public final boolean isLoggerEnabled;

  public HealthConnectorConfigDto(
      boolean isLoggerEnabled) {
    this.isLoggerEnabled = isLoggerEnabled;
  }

  /** The fields in declaration order: the wire list, and what equals and hashCode compare. */
  public final List toList() {
    return SharedHelpers.singletonList(Boolean.valueOf(this.isLoggerEnabled));
  }

  @Override
  public String toString() {
    return "HealthConnectorConfigDto(isLoggerEnabled="
        + this.isLoggerEnabled
        + ")";
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof HealthConnectorConfigDto)) {
      return false;
    } else if (this == other) {
      return true;
    } else {
      return DtoUtils.areEqual(this.toList(), ((HealthConnectorConfigDto) other).toList());
    }
  }

  @Override
  public int hashCode() {
    return this.toList().hashCode();
  }
}
