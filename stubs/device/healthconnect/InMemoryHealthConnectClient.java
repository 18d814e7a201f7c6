// Stand-in for the device's Health Connect service (not part of this project): an in-memory
// implementation of connect-client's HealthConnectClient. Records are kept per record class, as
// the library's own proto form gives them back (id, last-modified time and data origin set by the
// "service"; a type those converters do not know is kept as given, with the three set in its
// metadata); reads page and sort, aggregates are computed from the stored records, every insert,
// update and delete goes to a change log that change tokens read. Each call checks the caller's
// grants in the permission controller, as the service does (SecurityException otherwise); a type
// outside the library's permission table needs the permission named after it (FooBarRecord:
// READ_FOO_BAR / WRITE_FOO_BAR).
// Robolectric hands it out through ShadowHealthConnectClientCompanion; getShared/reset are the
// test's way in.
package device.healthconnect;

import android.content.Context;
import android.os.RemoteException;
import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.HealthConnectFeatures;
import androidx.health.connect.client.PermissionController;
import androidx.health.connect.client.aggregate.AggregateMetric;
import androidx.health.connect.client.aggregate.AggregationResult;
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration;
import androidx.health.connect.client.aggregate.AggregationResultGroupedByPeriod;
import androidx.health.connect.client.changes.Change;
import androidx.health.connect.client.changes.DeletionChange;
import androidx.health.connect.client.changes.UpsertionChange;
import androidx.health.connect.client.impl.converters.datatype.RecordsTypeNameMapKt;
import androidx.health.connect.client.impl.converters.records.ProtoToRecordConvertersKt;
import androidx.health.connect.client.impl.converters.records.RecordToProtoConvertersKt;
import androidx.health.connect.client.permission.HealthPermission;
import androidx.health.connect.client.records.ExerciseRouteResult;
import androidx.health.connect.client.records.ExerciseSessionRecord;
import androidx.health.connect.client.records.InstantaneousRecord;
import androidx.health.connect.client.records.IntervalRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.records.metadata.DataOrigin;
import androidx.health.connect.client.records.metadata.Metadata;
import androidx.health.connect.client.records.metadata.MetadataInternal;
import androidx.health.connect.client.request.AggregateGroupByDurationRequest;
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest;
import androidx.health.connect.client.request.AggregateRequest;
import androidx.health.connect.client.request.ChangesTokenRequest;
import androidx.health.connect.client.request.ReadRecordsRequest;
import androidx.health.connect.client.response.ChangesResponse;
import androidx.health.connect.client.response.InsertRecordsResponse;
import androidx.health.connect.client.response.ReadRecordResponse;
import androidx.health.connect.client.response.ReadRecordsResponse;
import androidx.health.connect.client.time.TimeRangeFilter;
import androidx.health.platform.client.proto.DataProto;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Serves each HealthConnectClient call from maps held in this object, under its own lock; unlike
 * the device service, nothing outlives the process or a reset(), and grants come only from
 * grantPermissions, never from a user's answer in a permission dialog.
 */
public final class InMemoryHealthConnectClient implements HealthConnectClient {
  /** Changes returned by one getChanges call at most; the rest come with hasMore. */
  private static final int CHANGES_PAGE_SIZE = 1000;

  private static InMemoryHealthConnectClient shared;

  private final String packageName;
  private final InMemoryPermissionController permissionController =
      new InMemoryPermissionController();
  private final Map<Integer, Integer> featureStatus = new HashMap<>();
  private final Map<Class<?>, LinkedHashMap<String, Record>> records = new HashMap<>();
  private final List<ChangeEntry> changeLog = new ArrayList<>();
  private final Map<String, ChangesToken> changesTokens = new HashMap<>();
  private long changeSequence;
  private long tokenCount;

  public InMemoryHealthConnectClient(String packageName) {
    this.packageName = packageName;
    // Only background reading and history reading start AVAILABLE, and any other feature reads
    // UNAVAILABLE until setFeatureStatus changes it, whereas on a device the status follows the
    // installed Health Connect version.
    for (int feature :
        new int[] {
          HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND,
          HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_HISTORY
        }) {
      featureStatus.put(feature, HealthConnectFeatures.FEATURE_STATUS_AVAILABLE);
    }
  }

  /** The one client of this process (made on first use, with the app's package as data origin). */
  public static synchronized InMemoryHealthConnectClient getShared(Context context) {
    if (shared == null) {
      shared = new InMemoryHealthConnectClient(context.getPackageName());
    }
    return shared;
  }

  /** Drops the shared client: records, change tokens, grants and feature settings start afresh. */
  public static synchronized void reset() {
    shared = null;
  }

  /** Grants permissions (e.g. HealthPermission.getReadPermission(...)) as the user would. */
  public void grantPermissions(String... permissions) {
    permissionController.grantPermissions(java.util.Arrays.asList(permissions));
  }

  /** Sets what features.getFeatureStatus answers (all features start AVAILABLE). */
  public synchronized void setFeatureStatus(int feature, int status) {
    featureStatus.put(feature, status);
  }

  @Override
  public InMemoryPermissionController getPermissionController() {
    return permissionController;
  }

  @Override
  public HealthConnectFeatures getFeatures() {
    return feature -> {
      synchronized (InMemoryHealthConnectClient.this) {
        Integer status = featureStatus.get(feature);
        return status == null ? HealthConnectFeatures.FEATURE_STATUS_UNAVAILABLE : status;
      }
    };
  }

  @Override
  public synchronized Object insertRecords(
      List<? extends Record> newRecords, Continuation<? super InsertRecordsResponse> continuation) {
    for (Record record : newRecords) {
      requireWrite(record);
    }
    List<String> ids = new ArrayList<>();
    for (Record record : newRecords) {
      Map<String, Record> stored = storeOf(record.getClass());
      Record existing = findByClientId(stored, record.getMetadata().getClientRecordId());
      if (existing == null) {
        String id = UUID.randomUUID().toString();
        put(record, id);
        ids.add(id);
      } else {
        // A known client record id updates that record unless the new version is older.
        if (record.getMetadata().getClientRecordVersion()
            >= existing.getMetadata().getClientRecordVersion()) {
          put(record, existing.getMetadata().getId());
        }
        ids.add(existing.getMetadata().getId());
      }
    }
    return new InsertRecordsResponse(ids);
  }

  @Override
  public synchronized Object updateRecords(
      List<? extends Record> changed, Continuation<? super Unit> continuation) {
    List<String> ids = new ArrayList<>();
    for (Record record : changed) {
      requireWrite(record);
      Map<String, Record> stored = storeOf(record.getClass());
      String id = record.getMetadata().getId();
      if (!stored.containsKey(id)) {
        Record byClientId = findByClientId(stored, record.getMetadata().getClientRecordId());
        if (byClientId == null) {
          throw new IllegalArgumentException(
              "No " + record.getClass().getSimpleName() + " with id '" + id + "' to update");
        }
        id = byClientId.getMetadata().getId();
      }
      ids.add(id);
    }
    for (int i = 0; i < changed.size(); i++) {
      put(changed.get(i), ids.get(i));
    }
    return Unit.INSTANCE;
  }

  @Override
  public synchronized Object deleteRecords(
      KClass<? extends Record> recordType,
      List<String> recordIdsList,
      List<String> clientRecordIdsList,
      Continuation<? super Unit> continuation) {
    requireWrite(recordType);
    List<String> ids = new ArrayList<>();
    for (Record record : storeOf(JvmClassMappingKt.getJavaClass(recordType)).values()) {
      if (recordIdsList.contains(record.getMetadata().getId())
          || (record.getMetadata().getClientRecordId() != null
              && clientRecordIdsList.contains(record.getMetadata().getClientRecordId()))) {
        ids.add(record.getMetadata().getId());
      }
    }
    remove(JvmClassMappingKt.getJavaClass(recordType), ids);
    return Unit.INSTANCE;
  }

  @Override
  public synchronized Object deleteRecords(
      KClass<? extends Record> recordType,
      TimeRangeFilter timeRangeFilter,
      Continuation<? super Unit> continuation) {
    requireWrite(recordType);
    List<String> ids = new ArrayList<>();
    for (Record record : storeOf(JvmClassMappingKt.getJavaClass(recordType)).values()) {
      if (isWithin(timeOf(record), timeRangeFilter, offsetOf(record))) {
        ids.add(record.getMetadata().getId());
      }
    }
    remove(JvmClassMappingKt.getJavaClass(recordType), ids);
    return Unit.INSTANCE;
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T extends Record> Object readRecord(
      KClass<T> recordType, String recordId, Continuation<? super ReadRecordResponse<T>> continuation) {
    requireRead(recordType);
    Record record = storeOf(JvmClassMappingKt.getJavaClass(recordType)).get(recordId);
    if (record == null) {
      // The client library reports an unknown id this way.
      throw sneaky(new RemoteException("No records"));
    }
    return new ReadRecordResponse<>((T) record);
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T extends Record> Object readRecords(
      ReadRecordsRequest<T> request, Continuation<? super ReadRecordsResponse<T>> continuation) {
    requireRead(request.getRecordType());
    List<T> matching = new ArrayList<>();
    for (Record record : storeOf(JvmClassMappingKt.getJavaClass(request.getRecordType())).values()) {
      if (isWithin(timeOf(record), request.getTimeRangeFilter(), offsetOf(record))
          && hasOrigin(record, request.getDataOriginFilter())) {
        matching.add((T) record);
      }
    }
    // A stable sort keeps insertion order among records of the same time.
    Comparator<T> byTime = Comparator.comparing(InMemoryHealthConnectClient::timeOf);
    matching.sort(request.getAscendingOrder() ? byTime : byTime.reversed());
    int from = 0;
    if (request.getPageToken() != null) {
      try {
        from = Integer.parseInt(request.getPageToken());
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("Invalid page token " + request.getPageToken());
      }
    }
    int to = Math.min(matching.size(), from + request.getPageSize());
    List<T> page = new ArrayList<>(matching.subList(Math.min(from, to), to));
    return new ReadRecordsResponse<>(page, to < matching.size() ? String.valueOf(to) : null);
  }

  @Override
  public synchronized Object aggregate(
      AggregateRequest request, Continuation<? super AggregationResult> continuation) {
    Map<String, Long> longValues = new HashMap<>();
    Map<String, Double> doubleValues = new HashMap<>();
    Set<DataOrigin> origins = new HashSet<>();
    for (AggregateMetric<?> metric : request.getMetrics$connect_client_release()) {
      Aggregations.Spec spec = Aggregations.specOf(metric);
      requireRead(JvmClassMappingKt.getKotlinClass(spec.recordType));
      List<Record> candidates = new ArrayList<>();
      for (Record record : storeOf(spec.recordType).values()) {
        if (hasOrigin(record, request.getDataOriginFilter$connect_client_release())) {
          candidates.add(record);
        }
      }
      Aggregations.aggregate(
          metric,
          spec,
          candidates,
          request.getTimeRangeFilter$connect_client_release(),
          longValues,
          doubleValues,
          origins);
    }
    return new AggregationResult(longValues, doubleValues, origins);
  }

  @Override
  public Object aggregateGroupByDuration(
      AggregateGroupByDurationRequest request,
      Continuation<? super List<AggregationResultGroupedByDuration>> continuation) {
    // Throws where the device service returns grouped results, so any code under test that asks
    // for duration buckets fails at once.
    throw new UnsupportedOperationException("aggregateGroupByDuration: no caller in the project");
  }

  @Override
  public Object aggregateGroupByPeriod(
      AggregateGroupByPeriodRequest request,
      Continuation<? super List<AggregationResultGroupedByPeriod>> continuation) {
    // Throws where the device service returns results per calendar period, so any such call fails
    // at once.
    throw new UnsupportedOperationException("aggregateGroupByPeriod: no caller in the project");
  }

  @Override
  public synchronized Object getChangesToken(
      ChangesTokenRequest request, Continuation<? super String> continuation) {
    if (request.getRecordTypes().isEmpty()) {
      throw new IllegalArgumentException("Record types must not be empty");
    }
    Set<Class<? extends Record>> types = new HashSet<>();
    for (KClass<? extends Record> type : request.getRecordTypes()) {
      requireRead(type);
      types.add(JvmClassMappingKt.getJavaClass(type));
    }
    return newToken(types, originNames(request.getDataOriginFilters()), changeSequence);
  }

  @Override
  public synchronized Object getChanges(
      String changesToken, Continuation<? super ChangesResponse> continuation) {
    ChangesToken token = changesTokens.get(changesToken);
    if (token == null) {
      throw new IllegalArgumentException("Unknown changes token " + changesToken);
    }
    for (Class<? extends Record> type : token.types) {
      requireRead(JvmClassMappingKt.getKotlinClass(type));
    }
    List<Change> changes = new ArrayList<>();
    long last = changeSequence;
    boolean hasMore = false;
    for (ChangeEntry entry : changeLog) {
      if (entry.sequence <= token.after
          || !token.types.contains(entry.recordType)
          || (!token.origins.isEmpty() && !token.origins.contains(entry.origin))) {
        continue;
      }
      if (changes.size() == CHANGES_PAGE_SIZE) {
        hasMore = true;
        break;
      }
      changes.add(
          entry.upserted != null
              ? new UpsertionChange(entry.upserted)
              : new DeletionChange(entry.deletedId));
      last = entry.sequence;
    }
    // Passes false as changesTokenExpired in every response, and no token is ever dropped from
    // changesTokens, while the device service expires changes tokens after a retention period and
    // then reports them as expired.
    return new ChangesResponse(changes, newToken(token.types, token.origins, last), hasMore, false);
  }

  // ---- storage ----

  private Map<String, Record> storeOf(Class<?> recordType) {
    return records.computeIfAbsent(recordType, type -> new LinkedHashMap<>());
  }

  private static Record findByClientId(Map<String, Record> stored, String clientRecordId) {
    if (clientRecordId == null) {
      return null;
    }
    for (Record record : stored.values()) {
      if (clientRecordId.equals(record.getMetadata().getClientRecordId())) {
        return record;
      }
    }
    return null;
  }

  /**
   * Stores the record under {@code id} the way the service gives it back: through the library's
   * proto form, with the id, the time of this write and this app as data origin. A type the
   * converters do not know is kept as given, with those three in its metadata.
   */
  private void put(Record record, String id) {
    Record stored;
    if (RecordsTypeNameMapKt.getRECORDS_CLASS_NAME_MAP()
        .containsKey(JvmClassMappingKt.getKotlinClass(record.getClass()))) {
      DataProto.DataPoint point =
          RecordToProtoConvertersKt.toProto(record).toBuilder()
              .setUid(id)
              .setUpdateTimeMillis(System.currentTimeMillis())
              .setDataOrigin(DataProto.DataOrigin.newBuilder().setApplicationId(packageName))
              .build();
      stored = ProtoToRecordConvertersKt.toRecord(point);
    } else {
      Metadata given = record.getMetadata();
      stored =
          withMetadata(
              record,
              MetadataInternal.create(
                  given.getRecordingMethod(),
                  id,
                  new DataOrigin(packageName),
                  Instant.ofEpochMilli(System.currentTimeMillis()),
                  given.getClientRecordId(),
                  given.getClientRecordVersion(),
                  given.getDevice()));
    }
    storeOf(record.getClass()).put(id, stored);
    changeLog.add(new ChangeEntry(++changeSequence, record.getClass(), packageName, stored, null));
  }

  /**
   * The record rebuilt with new metadata, through a constructor taking metadata whose parameters
   * match its fields in order (fields with no parameter, such as a test runner's, are passed over).
   */
  private static Record withMetadata(Record record, Metadata metadata) {
    List<Field> fields = new ArrayList<>();
    for (Field field : record.getClass().getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
    try {
      next:
      for (Constructor<?> constructor : record.getClass().getConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (!java.util.Arrays.asList(types).contains(Metadata.class)) {
          continue;
        }
        Object[] values = new Object[types.length];
        int f = 0;
        for (int i = 0; i < types.length; i++) {
          while (f < fields.size() && fields.get(f).getType() != types[i]) {
            f++;
          }
          if (f == fields.size()) {
            continue next;
          }
          values[i] = types[i] == Metadata.class ? metadata : fields.get(f++).get(record);
        }
        return (Record) constructor.newInstance(values);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot store " + record.getClass().getSimpleName(), e);
    }
    throw new IllegalArgumentException(
        "No constructor to store " + record.getClass().getSimpleName());
  }

  private void remove(Class<?> recordType, List<String> ids) {
    Map<String, Record> stored = storeOf(recordType);
    for (String id : ids) {
      Record removed = stored.remove(id);
      changeLog.add(
          new ChangeEntry(
              ++changeSequence,
              recordType,
              removed.getMetadata().getDataOrigin().getPackageName(),
              null,
              id));
    }
  }

  private String newToken(Set<Class<? extends Record>> types, Set<String> origins, long after) {
    String token = "changes-" + (++tokenCount);
    changesTokens.put(token, new ChangesToken(types, origins, after));
    return token;
  }

  private static Set<String> originNames(Collection<DataOrigin> origins) {
    Set<String> names = new LinkedHashSet<>();
    for (DataOrigin origin : origins) {
      names.add(origin.getPackageName());
    }
    return names;
  }

  private static boolean hasOrigin(Record record, Set<DataOrigin> origins) {
    return origins.isEmpty()
        || originNames(origins).contains(record.getMetadata().getDataOrigin().getPackageName());
  }

  // ---- permissions ----

  private void requireRead(KClass<? extends Record> recordType) {
    permissionController.require(permissionOf("READ_", recordType));
  }

  private void requireWrite(KClass<? extends Record> recordType) {
    permissionController.require(permissionOf("WRITE_", recordType));
  }

  /** The library's permission of the type, else the one named after it (FooBarRecord: FOO_BAR). */
  private static String permissionOf(String prefix, KClass<? extends Record> recordType) {
    try {
      return prefix.equals("READ_")
          ? HealthPermission.getReadPermission(recordType)
          : HealthPermission.getWritePermission(recordType);
    } catch (IllegalArgumentException e) {
      String name =
          JvmClassMappingKt.getJavaClass(recordType).getSimpleName().replaceAll("Record$", "");
      return "android.permission.health."
          + prefix
          + name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.ROOT);
    }
  }

  private void requireWrite(Record record) {
    requireWrite(JvmClassMappingKt.getKotlinClass(record.getClass()));
    if (record instanceof ExerciseSessionRecord
        && ((ExerciseSessionRecord) record).getExerciseRouteResult()
            instanceof ExerciseRouteResult.Data) {
      permissionController.require(HealthPermission.PERMISSION_WRITE_EXERCISE_ROUTE);
    }
  }

  // ---- time ----

  /** A record's time for filters and ordering: its time, or its start time. */
  static Instant timeOf(Record record) {
    return record instanceof InstantaneousRecord
        ? ((InstantaneousRecord) record).getTime()
        : record instanceof IntervalRecord
            ? ((IntervalRecord) record).getStartTime()
            : (Instant) startOf(record, "Time");
  }

  static ZoneOffset offsetOf(Record record) {
    return record instanceof InstantaneousRecord
        ? ((InstantaneousRecord) record).getZoneOffset()
        : record instanceof IntervalRecord
            ? ((IntervalRecord) record).getStartZoneOffset()
            : (ZoneOffset) startOf(record, "ZoneOffset");
  }

  /** getStartX, else getX, of a type outside the library's record interfaces. */
  private static Object startOf(Record record, String property) {
    for (String getter : new String[] {"getStart" + property, "get" + property}) {
      try {
        return record.getClass().getMethod(getter).invoke(record);
      } catch (NoSuchMethodException e) {
        // try the next name
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(getter, e);
      }
    }
    throw new IllegalArgumentException(record.getClass().getSimpleName() + " has no " + property);
  }

  /** The filter's start as an instant (local times read in the record's offset); null if open. */
  static Instant lowerBound(TimeRangeFilter filter, ZoneOffset offset) {
    return filter.getStartTime() != null
        ? filter.getStartTime()
        : toInstant(filter.getLocalStartTime(), offset);
  }

  static Instant upperBound(TimeRangeFilter filter, ZoneOffset offset) {
    return filter.getEndTime() != null
        ? filter.getEndTime()
        : toInstant(filter.getLocalEndTime(), offset);
  }

  private static Instant toInstant(LocalDateTime local, ZoneOffset offset) {
    if (local == null) {
      return null;
    }
    return local.toInstant(
        offset != null ? offset : ZoneId.systemDefault().getRules().getOffset(local));
  }

  /** start <= time < end, each bound open when the filter has none. */
  static boolean isWithin(Instant time, TimeRangeFilter filter, ZoneOffset offset) {
    Instant start = lowerBound(filter, offset);
    Instant end = upperBound(filter, offset);
    return (start == null || !time.isBefore(start)) && (end == null || time.isBefore(end));
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneaky(Throwable e) throws E {
    throw (E) e;
  }

  // ---- nested types ----

  /** Grants are set by grantPermissions (the user's answer); revokeAllPermissions clears them. */
  public static final class InMemoryPermissionController implements PermissionController {
    private final Set<String> granted = new LinkedHashSet<>();

    public synchronized void grantPermissions(Collection<String> permissions) {
      granted.addAll(permissions);
    }

    synchronized void require(String permission) {
      if (!granted.contains(permission)) {
        throw new SecurityException("Caller doesn't have " + permission);
      }
    }

    @Override
    public synchronized Object getGrantedPermissions(Continuation<? super Set<String>> continuation) {
      return Collections.unmodifiableSet(new LinkedHashSet<>(granted));
    }

    @Override
    public synchronized Object revokeAllPermissions(Continuation<? super Unit> continuation) {
      granted.clear();
      return Unit.INSTANCE;
    }
  }

  private static final class ChangeEntry {
    final long sequence;
    final Class<?> recordType;
    final String origin;
    final Record upserted;
    final String deletedId;

    ChangeEntry(long sequence, Class<?> recordType, String origin, Record upserted, String deletedId) {
      this.sequence = sequence;
      this.recordType = recordType;
      this.origin = origin;
      this.upserted = upserted;
      this.deletedId = deletedId;
    }
  }

  private static final class ChangesToken {
    final Set<Class<? extends Record>> types;
    final Set<String> origins;
    final long after;

    ChangesToken(Set<Class<? extends Record>> types, Set<String> origins, long after) {
      this.types = types;
      this.origins = origins;
      this.after = after;
    }
  }
}
