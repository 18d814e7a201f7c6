/*
 * Connects the Android side of a Flutter plugin to Dart. setUp opens one BasicMessageChannel per
 * remote call, all on the same messenger and the same lazily built codec, and attaches a
 * PigeonMessageHandler holding the plugin to each. Passing a null plugin walks the same channel
 * names and detaches the handlers instead, so one method both registers and unregisters. The
 * eighteen channels differ only in the method name at the end of the channel string and in the
 * integer given to the handler. The integers 0 to 17 each appear exactly once.
 */
package app.health.dto;

import app.health.ToStringHelper;
import com.dalnoren.health_connector_hc_android.HealthConnectorPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class HealthConnectorApiSetup {
  /**
   * Single shared instance. setUp is static and takes the instance as an argument, and
   * PigeonApiHolder passes this one.
   */
  public static final HealthConnectorApiSetup INSTANCE = new HealthConnectorApiSetup();

  /**
   * Built from CodecSupplier(0) on the first getValue call rather than when the class loads. Every
   * channel below reuses that one codec.
   */
  public static final Lazy codec = LazyKt.lazy(new CodecSupplier(0));

  /**
   * Unchecked cast of the lazy value. Every call after the first returns the same codec object.
   */
  public static MessageCodec getCodec() {
    return (MessageCodec) codec.getValue();
  }

  // Registers one channel per API method; a null plugin clears the handlers.
  public static void setUp(
      HealthConnectorApiSetup instance,
      BinaryMessenger binaryMessenger,
      HealthConnectorPlugin plugin) {

    BasicMessageChannel channel;
    // Starts empty, so the length check below is false and no dot is added.
    String messageChannelSuffix = "";

    if (messageChannelSuffix.length() > 0) {
      messageChannelSuffix = ".".concat(messageChannelSuffix);
    }

    // Each channel name is built by ToStringHelper.prefixed from the fixed Pigeon path and the
    // suffix. The name must match the one used on the Dart side, character for character, for a
    // call to reach this handler.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.initialize", messageChannelSuffix)
            ,
            getCodec());
    // initialize gets 9 while the next channel gets 0. Each integer is tied to a channel name, not
    // to its position in this method.
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 9));
    } else {
      // Clearing uses the same name and messenger, so it affects only the handler registered under
      // that exact channel.
      channel.setMessageHandler(null);
    }

    // Each block reassigns the same local variable. The earlier channel object can be dropped once
    // its handler is set, because the registration lives with the messenger.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.launchHealthConnectPageInGooglePlay", messageChannelSuffix)
            , getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 0));
    } else {
      channel.setMessageHandler(null);
    }

    // From aggregate through getPermissionStatus, the integers run from 1 to 8 in step with the
    // order of the blocks.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.aggregate", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 1));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.deleteRecords", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 2));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.getFeatureStatus", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 3));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.getHealthPlatformStatus", messageChannelSuffix)
            , getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 4));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.requestPermissions", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 5));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.getGrantedPermissions", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 6));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.revokeAllPermissions", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 7));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.getPermissionStatus", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 8));
    } else {
      channel.setMessageHandler(null);
    }

    // 8 is followed by 10 because initialize already took 9 at the top. readRecord through
    // readExerciseRoute then use 10 to 17 in order.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.readRecord", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 10));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.readRecords", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 11));
    } else {
      channel.setMessageHandler(null);
    }

    // Each block handles both the register and the clear case. A new call needs one new block with
    // its own channel name and an integer no other block uses.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.writeRecord", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 12));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.writeRecords", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 13));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.updateRecord", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 14));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.updateRecords", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 15));
    } else {
      channel.setMessageHandler(null);
    }

    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.synchronize", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 16));
    } else {
      channel.setMessageHandler(null);
    }

    // Last channel. With a null plugin this detaches the final handler, so after teardown none of
    // the eighteen names keeps a handler on this messenger.
    channel =
        new BasicMessageChannel(
            binaryMessenger,
            ToStringHelper.prefixed("dev.flutter.pigeon.health_connector_hc_android.HealthConnectorHCAndroidApi.readExerciseRoute", messageChannelSuffix),
            getCodec());
    if (plugin != null) {
      channel.setMessageHandler(new PigeonMessageHandler(plugin, 17));
    } else {
      channel.setMessageHandler(null);
    }
  }
}
