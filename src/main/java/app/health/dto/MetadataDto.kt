/*
 * Holds a record's metadata, where only dataOrigin is non-nullable: client record id and version,
 * device type, manufacturer and model, recording method and last-modified time. equals runs
 * deepEquals over the toList field lists, hashCode hashes the same list, and toString is the data
 * class default.
 */
package app.health.dto

import utils.deepEquals

data class MetadataDto(
    val clientRecordId: String?,
    val clientRecordVersion: Long?,
    val dataOrigin: String,
    val deviceType: DeviceType?,
    val recordingMethod: RecordingMethod?,
    val deviceManufacturer: String?,
    val deviceModel: String?,
    val lastModifiedTime: Long?
) {
    fun toList(): List<Any?> {
        return listOf(
            clientRecordId,
            clientRecordVersion,
            dataOrigin,
            deviceType,
            recordingMethod,
            deviceManufacturer,
            deviceModel,
            lastModifiedTime
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MetadataDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()
}
