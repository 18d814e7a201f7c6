/*
 * Maps each integer kind to one remote measurement flag and reads its current value through get().
 * That value comes back as a Boolean, Integer, Long or String boxed as Object, depending on the
 * case. The public constants give names to kinds 3 through 29. Each read first calls a group
 * supplier and then asks a factory for the flag by its key and default. An instance holds nothing
 * but its kind.
 */
package location.client;

import app.measurement.FlagProvider;
import app.measurement.FlagSupplier;

import com.google.android.gms.internal.measurement.AttributionFlagFactory;
import com.google.android.gms.internal.measurement.AttributionFlagGroup;
import com.google.android.gms.internal.measurement.BoolFlag1;
import com.google.android.gms.internal.measurement.BoolFlag1Group;
import com.google.android.gms.internal.measurement.BoolFlag2;
import com.google.android.gms.internal.measurement.BoolFlag2Group;
import com.google.android.gms.internal.measurement.BoolFlag3;
import com.google.android.gms.internal.measurement.BoolFlag3Group;
import com.google.android.gms.internal.measurement.ConfigFlagGroup;
import com.google.android.gms.internal.measurement.FlagFactory;
import com.google.android.gms.internal.measurement.NumberedFlagFactory;
import com.google.android.gms.internal.measurement.NumberedFlagGroup;

public final class MeasurementFlag implements com.google.gson.FlagMarker, FlagSupplier, FlagProvider {
  public static MeasurementFlag instance;

  /**
   * Kinds run from 3 to 29 in a row. Kinds 4 to 28 each match the get() case with the same value
   * in hex; for example, UPLOAD_URL is 23, which is case 0x17. DEFAULT_FLAG (3) and
   * SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT (29) both reach the default branch and so read the same
   * flag.
   */
  public static final MeasurementFlag
    DEFAULT_FLAG = new MeasurementFlag(3),
    BOOL_FLAG_0001 = new MeasurementFlag(4),
    BOOL_FLAG_0002 = new MeasurementFlag(5),
    FLAG_45770418 = new MeasurementFlag(6),
    FLAG_45816274 = new MeasurementFlag(7),
    FLAG_45817994 = new MeasurementFlag(8),
    FLAG_45835040 = new MeasurementFlag(9),
    FLAG_45771837 = new MeasurementFlag(10),
    FLAG_45770413 = new MeasurementFlag(11),
    FLAG_45770414 = new MeasurementFlag(12),
    FLAG_45770416 = new MeasurementFlag(13),
    FLAG_45770417 = new MeasurementFlag(14),
    BOOL_FLAG_0003 = new MeasurementFlag(15),
    APP_UNINSTALLED_ADDITIONAL_AD_ID_CACHE_TIME = new MeasurementFlag(16),
    ATTRIBUTION_UUID_GENERATION = new MeasurementFlag(17),
    ATTRIBUTION_SERVICE_MAX_TRIGGER_URIS_QUERIED_AT_ONCE = new MeasurementFlag(18),
    ATTRIBUTION_SERVICE_TRIGGER_URIS_HIGH_PRIORITY = new MeasurementFlag(19),
    FLAG_45776281 = new MeasurementFlag(20),
    UPLOAD_MAX_PUBLIC_EVENTS_PER_DAY = new MeasurementFlag(21),
    UPLOAD_MAX_REALTIME_EVENTS_PER_DAY = new MeasurementFlag(22),
    UPLOAD_URL = new MeasurementFlag(23),
    SGTM_SERVICE_UPLOAD_APPS_LIST = new MeasurementFlag(24),
    SGTM_UPLOAD_BACKOFF_HTTP_CODES = new MeasurementFlag(25),
    SGTM_UPLOAD_RETRY_INTERVAL = new MeasurementFlag(26),
    SGTM_BATCH_RETRY_INTERVAL = new MeasurementFlag(27),
    SGTM_BATCH_RETRY_MAX_COUNT = new MeasurementFlag(28),
    SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT = new MeasurementFlag(29);

  // Each kind reads one measurement flag; kinds without their own case fall back to the
  // batch retrieval limit.
  @Override
  public Object get() {
    // Each branch calls its group's supplier and discards the result, then reads the flag. A new
    // constant needs a matching case here to read its own flag.
    switch (kind) {
      case 0x04:
        BoolFlag1Group.instance.supplier.get();
        // The flag value is unboxed to boolean and then autoboxed back to Object, so callers
        // receive a Boolean.
        return ((Boolean) BoolFlag1.flag.get()).booleanValue();
      case 0x05:
        BoolFlag2Group.instance.supplier.get();
        return ((Boolean) BoolFlag2.flag.get()).booleanValue();
      case 0x06:
        NumberedFlagGroup.supplier.get();
        // Numbered boolean flags take a slot number, a numeric key and a default. Cases 0x06 and
        // 0x0b to 0x0e default to true, and cases 0x07 to 0x0a default to false.
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(15, "45770418", true).get()).booleanValue();
      case 0x07:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(4, "45816274", false).get()).booleanValue();
      case 0x08:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(3, "45817994", false).get()).booleanValue();
      case 0x09:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(7, "45835040", false).get()).booleanValue();
      case 0x0a:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(10, "45771837", false).get()).booleanValue();
      case 0x0b:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(16, "45770413", true).get()).booleanValue();
      case 0x0c:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(13, "45770414", true).get()).booleanValue();
      case 0x0d:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(19, "45770416", true).get()).booleanValue();
      case 0x0e:
        NumberedFlagGroup.supplier.get();
        return ((Boolean) NumberedFlagFactory.factory.booleanFlag(14, "45770417", true).get()).booleanValue();
      case 0x0f:
        BoolFlag3Group.instance.supplier.get();
        return ((Boolean) BoolFlag3.flag.get()).booleanValue();
      case 0x10: {
        ConfigFlagGroup.supplier.get();
        // This value is returned as a Long with a default of 3600000, not narrowed to int like the
        // count flags, so callers must cast the Object to match.
        return (Long) FlagFactory.instance.longFlag(3600000L, "measurement.app_uninstalled_additional_ad_id_cache_time", 1).get();
      }
      case 0x11: {
        AttributionFlagGroup.supplier.get();
        // Attribution flags use their own group and factory. All three default to true and differ
        // only by slot number and key.
        return (Boolean) AttributionFlagFactory.factory.booleanFlag(6, "measurement.rb.attribution.uuid_generation", true).get();
      }
      case 0x12: {
        AttributionFlagGroup.supplier.get();
        return (Boolean) AttributionFlagFactory.factory.booleanFlag(2,
            "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once", true).get();
      }
      case 0x13: {
        AttributionFlagGroup.supplier.get();
        return (Boolean) AttributionFlagFactory.factory.booleanFlag(1, "measurement.rb.attribution.service.trigger_uris_high_priority", true)
            .get();
      }
      case 0x14: {
        ConfigFlagGroup.supplier.get();
        // The long value is narrowed by an int cast, and values outside the int range wrap. For
        // example, 4294967306L becomes 10, while the default 10 passes through unchanged.
        return (int) ((Long) FlagFactory.instance.longFlag(10L, "45776281", 12).get()).longValue();
      }
      case 0x15: {
        ConfigFlagGroup.supplier.get();
        return (int) ((Long) FlagFactory.instance.longFlag(50000L, "measurement.upload.max_public_events_per_day", 77).get())
            .longValue();
      }
      case 0x16: {
        ConfigFlagGroup.supplier.get();
        return (int) ((Long) FlagFactory.instance.longFlag(10L, "measurement.upload.max_realtime_events_per_day", 79).get())
            .longValue();
      }
      case 0x17: {
        ConfigFlagGroup.supplier.get();
        // String flags take the slot number first and the default last, which reverses the
        // argument order of longFlag.
        return (String) FlagFactory.instance.stringFlag(83, "measurement.upload.url", "https://app-measurement.com/a").get();
      }
      case 0x18: {
        ConfigFlagGroup.supplier.get();
        return (String) FlagFactory.instance.stringFlag(48, "measurement.sgtm.service_upload_apps_list", "com.example.shop")
            .get();
      }
      case 0x19: {
        ConfigFlagGroup.supplier.get();
        // The default list of four codes comes back as one comma-separated String, not parsed
        // here.
        return (String) FlagFactory.instance.stringFlag(49, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
      }
      case 0x1a: {
        ConfigFlagGroup.supplier.get();
        // Both retry intervals default to 120000 and are returned as a Long without narrowing.
        return (Long) FlagFactory.instance.longFlag(120000L, "measurement.sgtm.upload.retry_interval", 56).get();
      }
      case 0x1b: {
        ConfigFlagGroup.supplier.get();
        return (Long) FlagFactory.instance.longFlag(120000L, "measurement.sgtm.batch.retry_interval", 40).get();
      }
      case 0x1c: {
        ConfigFlagGroup.supplier.get();
        // The default of -1 stays -1 after the int cast.
        return (int) ((Long) FlagFactory.instance.longFlag(-1L, "measurement.sgtm.batch.retry_max_count", 41).get()).longValue();
      }
      default: {
        ConfigFlagGroup.supplier.get();
        // The default is 5, narrowed to int like the other count flags.
        return (int) ((Long) FlagFactory.instance.longFlag(5L, "measurement.sgtm.upload.batches_retrieval_limit", 51).get())
            .longValue();
      }
    }
  }

  /**
   * Picks the branch in get(); it is set once in the constructor and final afterwards.
   */
  public final int kind;

  public MeasurementFlag(int kind) {
    this.kind = kind;
  }

  @Override
  public String getString(String key, String value) {
    // Both arguments are ignored, and the result is null for any key and value.
    return null;
  }
}
