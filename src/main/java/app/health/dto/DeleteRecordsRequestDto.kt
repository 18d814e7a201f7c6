package app.health.dto

import utils.deepEquals

/** Request to delete records: either by ids or by a time range. */
sealed class DeleteRecordsRequestDto

/** Deletes the records of one data type with the given ids. */
class DeleteRecordsByRequestDto(
    val dataType: DataType,
    val recordIds: List<String>
) : DeleteRecordsRequestDto() {
    fun toList(): List<Any?> {
        return listOf(
            dataType,
            recordIds
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DeleteRecordsByRequestDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String =
        "DeleteRecordsByRequestDto(dataType=$dataType, recordIds=$recordIds)"
}

/** Deletes the records of one data type whose time lies in [startTime, endTime) (epoch milliseconds). */
class DeleteRecordsByFilterDto(
    val dataType: DataType,
    val startTime: Long,
    val endTime: Long
) : DeleteRecordsRequestDto() {
    fun toList(): List<Any?> {
        return listOf(
            dataType,
            startTime,
            endTime
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DeleteRecordsByFilterDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String =
        "DeleteRecordsByFilterDto(dataType=$dataType, startTime=$startTime, endTime=$endTime)"
}
