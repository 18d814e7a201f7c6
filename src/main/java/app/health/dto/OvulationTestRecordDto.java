/*
 * Holds one ovulation test reading: record id, metadata, the instant, an optional zone offset and
 * the result enum. toList orders the five fields as id, metadata, time, offset, result, and equals
 * and hashCode both work from that list. AppHelpers.findOvulationResultByCode maps an integer code
 * back to a result constant and returns null for an unknown code.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import text.StringBuilders;
import util.DtoUtils;

public final class OvulationTestRecordDto extends BaseRecordDto {

    public final String id;
    public final MetadataDto metadata;
    public final long time;
    /**
     * Boxed, so it may be null when no offset is given.
     */
    public final Long zoneOffsetSeconds;
    public final OvulationTestResult result;

    public OvulationTestRecordDto(String id, MetadataDto metadata, long time, Long zoneOffsetSeconds, OvulationTestResult result) {
        this.id = id;
        this.metadata = metadata;
        this.time = time;
        this.zoneOffsetSeconds = zoneOffsetSeconds;
        this.result = result;
    }

    public final List toList() {
        Object[] fields = new Object[5];
        fields[0] = id;
        fields[1] = metadata;
        fields[2] = Long.valueOf(time);
        fields[3] = zoneOffsetSeconds;
        fields[4] = result;
        return SharedHelpers.listOf(fields);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof OvulationTestRecordDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((OvulationTestRecordDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.builderWithObjects("OvulationTestRecordDto(id=", id, ", metadata=", metadata, ", time=").append(time).append(", zoneOffsetSeconds=").append(zoneOffsetSeconds).append(", result=").append(result).append(")").toString();
    }
}
