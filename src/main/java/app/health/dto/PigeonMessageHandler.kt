/*
 * Turns each incoming platform-channel message into one launched health operation chosen by
 * handlerIndex. Every branch follows the same path. It casts the message to an argument list and
 * pulls out typed arguments, a step that operations without arguments skip. It then wraps reply in
 * a ReplyCallback with a branch-specific integer, casts the holder to HealthConnectorPlugin,
 * builds a small string-keyed context map from the arguments, and launches the operation in the
 * plugin's coroutine scope. onMessage never calls reply itself and returns once the coroutine is
 * launched, so casting errors are thrown synchronously from onMessage.
 */
package app.health.dto

import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.launch
import util.metric
import util.dataType
import com.dalnoren.health_connector_hc_android.AggregateRecordsRunner
import com.dalnoren.health_connector_hc_android.DeleteRecordsRunner
import com.dalnoren.health_connector_hc_android.LoggedOperationCoroutine
import com.dalnoren.health_connector_hc_android.GetGrantedPermissionsAction
import com.dalnoren.health_connector_hc_android.GetHealthPlatformStatusAction
import com.dalnoren.health_connector_hc_android.GetPermissionStatusAction
import com.dalnoren.health_connector_hc_android.HealthConnectorPlugin
import com.dalnoren.health_connector_hc_android.InitializeAction
import com.dalnoren.health_connector_hc_android.LaunchHealthConnectPageAction
import com.dalnoren.health_connector_hc_android.ReadExerciseRouteLauncher
import com.dalnoren.health_connector_hc_android.ReadRecordLauncher
import com.dalnoren.health_connector_hc_android.ReadRecordsLauncher
import com.dalnoren.health_connector_hc_android.RequestPermissionsLauncher
import com.dalnoren.health_connector_hc_android.RevokeAllPermissionsLauncher
import com.dalnoren.health_connector_hc_android.SynchronizeAction
import com.dalnoren.health_connector_hc_android.UpdateRecordAction
import com.dalnoren.health_connector_hc_android.UpdateRecordsAction
import com.dalnoren.health_connector_hc_android.WriteRecordAction
import com.dalnoren.health_connector_hc_android.WriteRecordsWithCallback

// One handler per host API channel; handlerIndex selects the operation.
class PigeonMessageHandler(val plugin: PigeonApiHolder, val handlerIndex: Int) : BasicMessageChannel.MessageHandler<Any> {
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
    // Indices 0 to 16 each have a branch; any other value, negatives included, reaches the else
    // branch and is treated as an exercise-route read.
    when (handlerIndex) {
      0 -> {
        // The integer passed to ReplyCallback differs in every branch, 0 through 17 with none
        // repeated; keep each number with its operation when branches are moved or added.
        val callback = ReplyCallback(reply, 13)
        // This bare cast throws ClassCastException when the holder is another PigeonApiHolder;
        // otherwise it smart-casts plugin so that scope and the operation constructors accept it.
        plugin as HealthConnectorPlugin
        // launch returns immediately, so onMessage finishes before the page launch runs.
        plugin.scope.launch(
          block = { LaunchHealthConnectPageAction("launch_health_connect_page_in_google_play", callback, plugin)() }
        )
      }
      1 -> {
        // A null message throws NullPointerException here; the list's element types are not
        // checked, so a wrong first element fails at the next cast instead.
        val args = message as List<Any?>
        val request = args[0] as AggregateRequest
        val callback = ReplyCallback(reply, 11)
        plugin as HealthConnectorPlugin
        // dataType() and metric() come from the util imports and run before launch, so any
        // exception from them is thrown from onMessage itself.
        val dataType = request.dataType()
        val aggregationMetric = request.metric()
        val context = mapOf("data_type" to dataType, "aggregation_metric" to aggregationMetric)
        plugin.scope.launch(block = { AggregateRecordsRunner("aggregate", context, callback, plugin, request).execute() })
      }
      2 -> {
        val args = message as List<Any?>
        val request = args[0] as DeleteRecordsRequestDto
        val callback = ReplyCallback(reply, 12)
        plugin as HealthConnectorPlugin
        // simpleName reads the runtime class, so a subclass of DeleteRecordsRequestDto is recorded
        // under its own name.
        val requestType = request.javaClass.simpleName
        val context = mapOf("request_type" to requestType)
        plugin.scope.launch(block = { DeleteRecordsRunner("delete_records", context, callback, plugin, request).execute() })
      }
      3 -> {
        val args = message as List<Any?>
        val feature = args[0] as HealthPlatformFeatureDto
        val callback = ReplyCallback(reply, 5)
        plugin as HealthConnectorPlugin
        val context = mapOf("feature" to feature)
        // feature is passed twice, once inside the context map and once as its own argument.
        plugin.scope.launch(block = { LoggedOperationCoroutine("get_feature_status", context, callback, plugin, feature)() })
      }
      4 -> {
        val callback = ReplyCallback(reply, 6)
        plugin as HealthConnectorPlugin
        plugin.scope.launch(block = { GetHealthPlatformStatusAction("get_health_platform_status", callback, plugin)() })
      }
      5 -> {
        val args = message as List<Any?>
        val request = args[0] as PermissionRequestsDto
        val callback = ReplyCallback(reply, 15)
        plugin as HealthConnectorPlugin
        // Only the count goes into the context, for example 3 for three requests; the whole
        // request object goes to the launcher.
        val permissionCount = request.permissionRequests.size
        val context = mapOf("permission_count" to permissionCount)
        plugin.scope.launch(
          block = { RequestPermissionsLauncher(plugin, "request_permissions", context, request, callback)() }
        )
      }
      6 -> {
        val callback = ReplyCallback(reply, 8)
        plugin as HealthConnectorPlugin
        plugin.scope.launch(block = { GetGrantedPermissionsAction("get_granted_permissions", callback, plugin)() })
      }
      7 -> {
        val callback = ReplyCallback(reply, 4)
        plugin as HealthConnectorPlugin
        // Launcher classes take plugin first and the callback last, while the other classes take
        // the operation name first; match each constructor's own order.
        plugin.scope.launch(block = { RevokeAllPermissionsLauncher(plugin, "revoke_all_permissions", callback)() })
      }
      8 -> {
        val args = message as List<Any?>
        val permission = args[0] as BasePermissionDto
        val callback = ReplyCallback(reply, 9)
        plugin as HealthConnectorPlugin
        val context = mapOf("permission" to permission)
        plugin.scope.launch(
          block = { GetPermissionStatusAction("get_permission_status", context, callback, plugin, permission)() }
        )
      }
      9 -> {
        val args = message as List<Any?>
        val config = args[0] as HealthConnectorConfigDto
        val callback = ReplyCallback(reply, 7)
        plugin as HealthConnectorPlugin
        val isLoggerEnabled = config.isLoggerEnabled
        val context = mapOf("is_logger_enabled" to isLoggerEnabled)
        plugin.scope.launch(block = { InitializeAction("initialize", context, callback, plugin, config)() })
      }
      10 -> {
        val args = message as List<Any?>
        val request = args[0] as ReadRecordRequestDto
        val callback = ReplyCallback(reply, 0)
        plugin as HealthConnectorPlugin
        val dataType = request.dataType
        val recordId = request.recordId
        // recordId is copied into the context and also stays inside the request passed to the
        // launcher.
        val context = mapOf("data_type" to dataType, "record_id" to recordId)
        plugin.scope.launch(block = { ReadRecordLauncher(plugin, "read_record", context, request, callback)() })
      }
      11 -> {
        val args = message as List<Any?>
        val request = args[0] as ReadRecordsRequestDto
        val callback = ReplyCallback(reply, 3)
        plugin as HealthConnectorPlugin
        val dataType = request.dataType
        val pageSize = request.pageSize
        val context = mapOf("data_type" to dataType, "page_size" to pageSize)
        plugin.scope.launch(block = { ReadRecordsLauncher(plugin, "read_records", context, request, callback)() })
      }
      12 -> {
        val args = message as List<Any?>
        val record = args[0] as BaseRecordDto
        val callback = ReplyCallback(reply, 17)
        plugin as HealthConnectorPlugin
        // Unlike the batch write below, the single write builds no context map, and its
        // constructor takes none.
        plugin.scope.launch(block = { WriteRecordAction("write_record", callback, plugin, record)() })
      }
      13 -> {
        val args = message as List<Any?>
        // Generic element types are erased, so this cast only checks for a List; a
        // non-BaseRecordDto element fails later, where it is used.
        val records = args[0] as List<BaseRecordDto>
        val callback = ReplyCallback(reply, 10)
        plugin as HealthConnectorPlugin
        val recordsCount = records.size
        val context = mapOf("records_count" to recordsCount)
        plugin.scope.launch(block = { WriteRecordsWithCallback("write_records", context, callback, plugin, records)() })
      }
      14 -> {
        val args = message as List<Any?>
        val record = args[0] as BaseRecordDto
        val callback = ReplyCallback(reply, 14)
        plugin as HealthConnectorPlugin
        plugin.scope.launch(block = { UpdateRecordAction("update_record", callback, plugin, record)() })
      }
      15 -> {
        val args = message as List<Any?>
        val records = args[0] as List<BaseRecordDto>
        val callback = ReplyCallback(reply, 1)
        plugin as HealthConnectorPlugin
        val recordsCount = records.size
        val context = mapOf("records_count" to recordsCount)
        plugin.scope.launch(block = { UpdateRecordsAction("update_records", context, callback, plugin, records)() })
      }
      16 -> {
        val args = message as List<Any?>
        val dataTypes = args[0] as List<DataType>
        // The message needs at least two elements, but the second may be null, which is passed on
        // as a null sync token.
        val syncToken = args[1] as SyncTokenDto?
        val callback = ReplyCallback(reply, 2)
        plugin as HealthConnectorPlugin
        // Each element's toString is joined with commas and no spaces, so two types give one
        // string such as first,second.
        val joinedDataTypes = dataTypes.joinToString(",")
        val context = mapOf("data_types" to joinedDataTypes)
        plugin.scope.launch(
          block = { SynchronizeAction("synchronize", context, callback, plugin, dataTypes, syncToken)() }
        )
      }
      else -> {
        val args = message as List<Any?>
        // A null or non-String first element throws here, before anything is launched.
        val exerciseSessionId = args[0] as String
        val callback = ReplyCallback(reply, 16)
        plugin as HealthConnectorPlugin
        val context = mapOf("exercise_session_id" to exerciseSessionId)
        plugin.scope.launch(
          block = { ReadExerciseRouteLauncher(plugin, "read_exercise_route", context, exerciseSessionId, callback)() }
        )
      }
    }
  }
}
