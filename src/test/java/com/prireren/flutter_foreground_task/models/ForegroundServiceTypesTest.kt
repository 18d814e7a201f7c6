/*
 * Checks that ForegroundServiceTypes turns a saved list of type codes into one ORed ServiceInfo
 * mask. It keeps that mask when a later save matches nothing, and it falls back to the manifest
 * value once cleared. The test reads getData after each step and compares the whole sequence at
 * once, so the order of the calls is what is being tested.
 */
package com.prireren.flutter_foreground_task.models

import android.content.pm.ServiceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTypesTest {
    @Test
    fun savedTypesAreOredLoadedAndClearedBackToTheManifest() {
        val context = RuntimeEnvironment.getApplication()
        // This read comes before anything is saved, so it shows the default,
        // FOREGROUND_SERVICE_TYPE_MANIFEST.
        val stored = mutableListOf(ForegroundServiceTypes.getData(context).value)
        // Together these codes must OR up to the three-bit mask built below; 99 adds nothing, as
        // the next save shows.
        ForegroundServiceTypes.setData(context, mapOf("serviceTypes" to listOf(0, 4, 13, 99)))
        stored += ForegroundServiceTypes.getData(context).value
        // nothing recognised: the saved value stays
        ForegroundServiceTypes.setData(context, mapOf("serviceTypes" to listOf(99)))
        stored += ForegroundServiceTypes.getData(context).value
        // Clearing drops the saved mask, so the next read returns the manifest default, not the
        // last save.
        ForegroundServiceTypes.clearData(context)
        stored += ForegroundServiceTypes.getData(context).value

        val saved = ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION or
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING
        val manifest = ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
        // Expected order: default, saved mask, saved mask left unchanged, default again.
        assertEquals(listOf(manifest, saved, saved, manifest), stored)
    }
}
