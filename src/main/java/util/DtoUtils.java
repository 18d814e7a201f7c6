/*
 * Supports moving health records to and from transfer objects. areEqual gives value equality that
 * looks inside arrays, lists and maps, toMetadataDto and toMetadata convert record metadata both
 * ways, and combine joins coroutine contexts. The converters map codes to DeviceType and
 * RecordingMethod by position, so those enums' constant order matters.
 */
package util;

import androidx.health.connect.client.records.metadata.DataOrigin;
import androidx.health.connect.client.records.metadata.Device;
import androidx.health.connect.client.records.metadata.Metadata;
import app.health.dto.DeviceType;
import app.health.dto.MetadataDto;
import app.health.dto.RecordingMethod;
import java.time.Instant;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.CoroutineContext;

/** Value equality of transfer objects, metadata conversions and coroutine context joining. */
public final class DtoUtils {

  private DtoUtils() {}

  /**
   * Deep equality as the transfer objects need it: arrays, lists and maps compare element by
   * element (recursively), everything else with equals.
   */
  public static boolean areEqual(Object a, Object b) {
    // The same reference, including two nulls, is equal at once.
    if (a == b) {
      return true;
    }
    // Exactly one null is unequal; past this point both values are non-null.
    if (a == null || b == null) {
      return false;
    }
    // Each primitive array type compares by content with Arrays.equals. Mixed array types, such as
    // byte[] against int[], fall through to equals, which for arrays is identity, so they are
    // unequal.
    if (a instanceof byte[] && b instanceof byte[]) {
      return Arrays.equals((byte[]) a, (byte[]) b);
    }
    if (a instanceof int[] && b instanceof int[]) {
      return Arrays.equals((int[]) a, (int[]) b);
    }
    if (a instanceof long[] && b instanceof long[]) {
      return Arrays.equals((long[]) a, (long[]) b);
    }
    if (a instanceof double[] && b instanceof double[]) {
      return Arrays.equals((double[]) a, (double[]) b);
    }
    if (a instanceof float[] && b instanceof float[]) {
      return Arrays.equals((float[]) a, (float[]) b);
    }
    if (a instanceof boolean[] && b instanceof boolean[]) {
      return Arrays.equals((boolean[]) a, (boolean[]) b);
    }
    // Object arrays recurse per element, so arrays or lists nested inside compare by content too.
    if (a instanceof Object[] && b instanceof Object[]) {
      Object[] left = (Object[]) a;
      Object[] right = (Object[]) b;
      if (left.length != right.length) {
        return false;
      }
      for (int i = 0; i < left.length; i++) {
        if (!areEqual(left[i], right[i])) {
          return false;
        }
      }
      return true;
    }
    // Lists compare in iteration order; sizes match before the loop, so the right iterator cannot
    // run out first.
    if (a instanceof List && b instanceof List) {
      List<?> left = (List<?>) a;
      List<?> right = (List<?>) b;
      if (left.size() != right.size()) {
        return false;
      }
      Iterator<?> l = left.iterator();
      Iterator<?> r = right.iterator();
      while (l.hasNext()) {
        if (!areEqual(l.next(), r.next())) {
          return false;
        }
      }
      return true;
    }
    if (a instanceof Map && b instanceof Map) {
      Map<?, ?> left = (Map<?, ?>) a;
      Map<?, ?> right = (Map<?, ?>) b;
      if (left.size() != right.size()) {
        return false;
      }
      for (Map.Entry<?, ?> entry : left.entrySet()) {
        // containsKey is needed because get also returns null for a missing key: {k=null} against
        // {j=null} has equal size and null values but is unequal. Keys are matched by the right
        // map's own lookup, not by areEqual.
        if (!right.containsKey(entry.getKey())
            || !areEqual(entry.getValue(), right.get(entry.getKey()))) {
          return false;
        }
      }
      return true;
    }
    // Anything else, such as a list against a map, uses the left value's equals.
    return a.equals(b);
  }

  /** Same as {@link #areEqual}. */
  public static boolean equal(Object a, Object b) {
    return areEqual(a, b);
  }

  /** The two contexts joined; elements of the right one replace those of the left with the same key. */
  public static CoroutineContext combine(CoroutineContext left, CoroutineContext right) {
    return left.plus(right);
  }

  /** Transfer form of a record's metadata. */
  public static MetadataDto toMetadataDto(Metadata metadata) {
    Device device = metadata.getDevice();
    DeviceType deviceType = null;
    if (device != null) {
      // Device type codes index DeviceType by position; a code outside the enum, e.g. -1 or
      // values().length, maps to UNKNOWN instead of throwing.
      int type = device.getType();
      DeviceType[] types = DeviceType.values();
      deviceType = type >= 0 && type < types.length ? types[type] : DeviceType.UNKNOWN;
    }
    int method = metadata.getRecordingMethod();
    RecordingMethod[] methods = RecordingMethod.values();
    RecordingMethod recordingMethod =
        method >= 0 && method < methods.length ? methods[method] : RecordingMethod.UNKNOWN;
    Instant lastModified = metadata.getLastModifiedTime();
    return new MetadataDto(
        metadata.getClientRecordId(),
        metadata.getClientRecordVersion(),
        metadata.getDataOrigin().getPackageName(),
        deviceType,
        recordingMethod,
        device == null ? null : device.getManufacturer(),
        device == null ? null : device.getModel(),
        lastModified == null ? null : lastModified.toEpochMilli());
  }

  /**
   * Record metadata for a transfer object's metadata and record id (null id: a new record). Device
   * type and recording method codes are the enums' positions, which follow Health Connect's
   * constants.
   */
  public static Metadata toMetadata(MetadataDto dto, String id) {
    String recordId = id == null ? Metadata.EMPTY_ID : id;
    // Without a transfer object only the id is kept: unknown recording method, empty data origin,
    // epoch time, version 0, and no client record id or device.
    if (dto == null) {
      return new Metadata(
          Metadata.RECORDING_METHOD_UNKNOWN, recordId, new DataOrigin(""), Instant.EPOCH, null, 0L, null);
    }
    Device device = null;
    // A device exists only if some device field is set; a manufacturer alone gives a device with
    // TYPE_UNKNOWN.
    if (dto.getDeviceType() != null || dto.getDeviceManufacturer() != null || dto.getDeviceModel() != null) {
      device =
          new Device(
              dto.getDeviceType() == null ? Device.TYPE_UNKNOWN : dto.getDeviceType().ordinal(),
              dto.getDeviceManufacturer(),
              dto.getDeviceModel());
    }
    // A null time becomes epoch and a null version becomes 0, so a round trip through
    // toMetadataDto gives a last-modified time of 0, not null.
    Long lastModified = dto.getLastModifiedTime();
    Long version = dto.getClientRecordVersion();
    return new Metadata(
        dto.getRecordingMethod() == null
            ? Metadata.RECORDING_METHOD_UNKNOWN
            : dto.getRecordingMethod().ordinal(),
        recordId,
        new DataOrigin(dto.getDataOrigin()),
        lastModified == null ? Instant.EPOCH : Instant.ofEpochMilli(lastModified),
        dto.getClientRecordId(),
        version == null ? 0L : version,
        device);
  }
}
