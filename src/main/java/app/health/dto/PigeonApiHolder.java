/*
 * Static entry point that forwards a messenger and a plugin to HealthConnectorApiSetup.setUp along
 * with its shared instance.
 */
package app.health.dto;

public interface PigeonApiHolder {
  HealthConnectorApiSetup api = HealthConnectorApiSetup.INSTANCE;

  static void setUp(io.flutter.plugin.common.BinaryMessenger messenger, com.dalnoren.health_connector_hc_android.HealthConnectorPlugin plugin) {
    HealthConnectorApiSetup.setUp(api, messenger, plugin);
  }
}
