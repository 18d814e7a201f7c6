/*
 * Answers permission questions against Health Connect's granted set and runs consent screens
 * through an activity's result registry. knownRequests maps every request DTO the plugin can build
 * to its permission string, so the raw granted strings can be turned back into DTOs.
 * launchForResult is the shared way to show a screen and suspend until it answers. Both
 * requestRouteConsent and the permission request block go through it.
 */
package com.dalnoren.health_connector_hc_android.services

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.contracts.ExerciseRouteRequestContract
import androidx.health.connect.client.records.ExerciseRoute
import app.health.dto.AccessType
import app.health.dto.BasePermissionDto
import app.health.dto.DataType
import app.health.dto.ExerciseRoutePermissionRequestDto
import app.health.dto.HealthDataPermissionRequestDto
import app.health.dto.HealthPlatformFeatureDto
import app.health.dto.HealthPlatformFeaturePermissionRequest
import app.health.dto.PermissionStatus
import app.health.toPermission
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Permissions and consent: what Health Connect has granted, revoking, and the consent screens. */
class HealthDataService(
    val client: HealthConnectClient,
    val dispatcher: CoroutineDispatcher,
) {
    /** Every permission request the plugin can make, with the permission it stands for. */
    private val knownRequests: List<Pair<BasePermissionDto, String>> by lazy {
        // Every data type paired with every access type, plus one request per platform feature,
        // plus one route request per access type.
        val requests = DataType.values().flatMap { type ->
            AccessType.values().map { access -> HealthDataPermissionRequestDto(access, type) }
        } + HealthPlatformFeatureDto.values().map { HealthPlatformFeaturePermissionRequest(it) } +
            AccessType.values().map { ExerciseRoutePermissionRequestDto(it) }
        // Any request whose toPermission throws is dropped, so pairs with no Health Connect
        // permission never appear. The list is built once, on first use.
        requests.mapNotNull { request -> runCatching { request to request.toPermission() }.getOrNull() }
    }

    /** The granted permissions as the requests that ask for them. */
    suspend fun getGrantedPermissions(): List<BasePermissionDto> {
        // One permission string can match several known requests, and each of them is returned.
        val granted = client.permissionController.getGrantedPermissions()
        return knownRequests.filter { it.second in granted }.map { it.first }
    }

    /**
     * Each call fetches the whole granted set from Health Connect. A request with no permission
     * makes toPermission throw, and the exception reaches the caller.
     */
    suspend fun checkPermissionStatus(request: BasePermissionDto): PermissionStatus {
        val permission = request.toPermission()
        return if (permission in client.permissionController.getGrantedPermissions()) {
            PermissionStatus.GRANTED
        } else {
            PermissionStatus.DENIED
        }
    }

    suspend fun revokeAllPermissions() {
        // Only this call is moved onto the injected dispatcher; the other queries run in the
        // caller's context.
        withContext(dispatcher) { client.permissionController.revokeAllPermissions() }
    }

    /**
     * Shows Health Connect's consent screen for the session's route; the route if the user allows
     * it, null if not.
     */
    suspend fun requestRouteConsent(activity: ComponentActivity, exerciseSessionId: String): ExerciseRoute? =
        launchForResult(activity, ExerciseRouteRequestContract(), exerciseSessionId)

    /**
     * Launches [contract] with [input] through the activity's result registry and suspends until the
     * launched screen answers.
     */
    suspend fun <I, O> launchForResult(
        activity: ComponentActivity,
        contract: ActivityResultContract<I, O>,
        input: I,
    ): O = withContext(Dispatchers.Main) {
        // Registering on the registry directly, with a key instead of a lifecycle owner, allows
        // launching at any time but makes unregistering the caller's job, which each exit path
        // below does.
        suspendCancellableCoroutine { continuation ->
            val key = "health_connector_${contract.javaClass.simpleName}_${requestCounter.incrementAndGet()}"
            // lateinit because the result callback refers to launcher before register has returned
            // it.
            lateinit var launcher: ActivityResultLauncher<I>
            launcher = activity.activityResultRegistry.register(key, contract) { result ->
                launcher.unregister()
                continuation.resume(result)
            }
            // If the caller's coroutine is cancelled while the screen is open, the registration is
            // still removed.
            continuation.invokeOnCancellation { launcher.unregister() }
            try {
                // A launch failure, such as the activity not resolving the intent, unregisters and
                // is rethrown to the suspended caller.
                launcher.launch(input)
            } catch (e: Exception) {
                launcher.unregister()
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * The counter is shared by every instance, so two screens open at once never get the same
     * registry key.
     */
    private companion object {
        /**
         * Each key ends with the next counter value, for example
         * health_connector_ExerciseRouteRequestContract_3.
         */
        val requestCounter = AtomicInteger()
    }
}
