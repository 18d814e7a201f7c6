/*
 * Holds a sync token with the data types it covers and its creation time in epoch milliseconds.
 * equals runs deepEquals over the lists from toList, hashCode hashes the same list, and toString
 * prints a fixed label before the fields.
 */
package app.health.dto

import utils.deepEquals

data class SyncTokenDto(
    val token: String,
    val dataTypes: List<DataType>,
    val createdAtMillis: Long
) {
    fun toList(): List<Any?> {
        return listOf(
            token,
            dataTypes,
            createdAtMillis
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is SyncTokenDto) {
            return false
        }
        if (this === other) {
            return true
        }
        return deepEquals(toList(), other.toList())
    }

    override fun hashCode(): Int = toList().hashCode()

    override fun toString(): String =
        "HealthDataSyncTokenDto(token=$token, dataTypes=$dataTypes, createdAtMillis=$createdAtMillis)"
}
