/*
 * Holds one oxygen saturation reading with its id, instant, metadata, percentage and optional zone
 * offset; equals and hashCode use the five-field list from toList.
 */
package app.health.dto;

import com.google.android.gms.internal.play_billing.SharedHelpers;

import java.util.List;

import util.DtoUtils;

public final class OxygenSaturationRecordDto extends BaseRecordDto {

    public final String id;
    public final long time;
    public final MetadataDto metadata;
    public final double percentage;
    public final Long zoneOffsetSeconds;

    /**
     * Parameters come in a different order from the fields: percentage, time, metadata,
     * zoneOffsetSeconds, id; percentage and time differ only in type, so mixing them up can still
     * compile through widening.
     */
    public OxygenSaturationRecordDto(double percentage, long time, MetadataDto metadata, Long zoneOffsetSeconds, String id) {
        this.id = id;
        this.time = time;
        this.metadata = metadata;
        this.percentage = percentage;
        this.zoneOffsetSeconds = zoneOffsetSeconds;
    }

    /**
     * toList follows field order, not constructor order.
     */
    public final List toList() {
        Object[] fields = new Object[5];
        fields[0] = id;
        fields[1] = Long.valueOf(time);
        fields[2] = metadata;
        fields[3] = Double.valueOf(percentage);
        fields[4] = zoneOffsetSeconds;
        return SharedHelpers.listOf(fields);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof OxygenSaturationRecordDto)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        return DtoUtils.equal(toList(), ((OxygenSaturationRecordDto) o).toList());
    }

    @Override
    public final int hashCode() {
        return toList().hashCode();
    }

    @Override
    public final String toString() {
        return "OxygenSaturationRecordDto(id=" + id + ", time=" + time + ", metadata=" + metadata + ", percentage=" + percentage + ", zoneOffsetSeconds=" + zoneOffsetSeconds + ")";
    }
}
