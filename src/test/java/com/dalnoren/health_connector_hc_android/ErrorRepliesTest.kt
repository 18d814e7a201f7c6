/*
 * Checks that failing channel calls reply with a three-item error list: a code, "Failed to" plus
 * the operation name and message, and the exception's class and message. A bad time range, a
 * missing write permission and a read of an unknown session each map to their own code.
 */
package com.dalnoren.health_connector_hc_android

import app.health.dto.DataType
import app.health.dto.DeleteRecordsByFilterDto
import app.health.dto.DeleteRecordsByRequestDto
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorRepliesTest : ChannelTestBase() {
    @Test
    fun badArgumentMissingPermissionAndUnexpectedFailureReplyTheirCodes() {
        initialize()
        // The range 2000 to 1000 ends before it starts, which is an IllegalArgumentException.
        val range = "Invalid time range: startTime must be before endTime"
        assertEquals(
            listOf("INVALID_ARGUMENT", "Failed to delete_records: $range", "java.lang.IllegalArgumentException: $range"),
            call("deleteRecords", DeleteRecordsByFilterDto(DataType.STEPS, 2000, 1000)),
        )
        val missing = "Caller doesn't have android.permission.health.WRITE_STEPS"
        // No WRITE_STEPS permission was granted, so the delete raises a SecurityException.
        assertEquals(
            listOf("PERMISSION_NOT_GRANTED", "Failed to delete_records: $missing", "java.lang.SecurityException: $missing"),
            call("deleteRecords", DeleteRecordsByRequestDto(DataType.STEPS, listOf("a"))),
        )
        // Granting READ_EXERCISE lets the read reach the lookup, which fails with RemoteException
        // and so maps to UNKNOWN_ERROR.
        healthConnect.grantPermissions("android.permission.health.READ_EXERCISE")
        assertEquals(
            listOf("UNKNOWN_ERROR", "Failed to read_exercise_route: No records", "android.os.RemoteException: No records"),
            call("readExerciseRoute", "no-such-session"),
        )
    }
}
