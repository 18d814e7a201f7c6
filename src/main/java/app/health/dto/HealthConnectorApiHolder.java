package app.health.dto;

import io.flutter.plugin.common.BinaryMessenger;
import lazy.LazyValue;

public final class HealthConnectorApiHolder {
  /**
   * A codec of its own, held separately from the one HealthConnectorApiSetup shares across its
   * channels.
   */
  public static final LazyValue codec = new LazyValue(new CodecSupplier(1));
  public final BinaryMessenger messenger;
  public final String separator;

  public HealthConnectorApiHolder(BinaryMessenger messenger) {
    this.messenger = messenger;
    this.separator = "";
  }
}
