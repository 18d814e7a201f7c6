/*
 * Collects static helpers, exposed to Java through @JvmStatic: converters between list-encoded
 * values, Health Connect records, proto data points and app DTOs; readers for size-prefixed fields
 * in a Parcel; manifest permission lookups and status mapping; bitmap scaling, rotation and
 * compression; stream copying; and coroutine bridges for broadcasts, blocking runs and
 * ListenableFuture. The Parcel readers share one pattern: readSize decodes a field size from the
 * header, the value is read, and the position is then set to the field start plus that size, so
 * the next read begins at the next field whatever the value consumed. validateObjectHeader returns
 * the end position that ensureAtEnd checks once all fields are read. The permission helpers form a
 * chain: manifestPermissionNames asks hasPermissionInManifest about each candidate, and
 * toPermissionStatus falls back to determineDeniedVariant, which keeps a flag in shared
 * preferences.
 */
package org.slf4j.helpers

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkGenerationalId

import view.RoundedCornerCompat

import app.health.dto.BasalBodyTemperatureMeasurementLocationDto
import app.health.dto.BasalBodyTemperatureRecordDto
import app.health.dto.ExerciseRoute
import app.health.dto.ExerciseSessionRecordDto
import app.health.dto.ExerciseType
import app.health.dto.ActiveEnergyBurnedRecordDto
import app.health.dto.SkinTemperatureMeasurementLocation
import app.health.dto.MetadataDto
import app.health.dto.PowerRecordDto
import app.health.dto.SkinTemperatureDeltaSampleDto
import app.health.dto.SkinTemperatureDeltaSeriesRecordDto

import records.SegmentCompatibility
import androidx.health.connect.client.records.SkinTemperatureRecord

import androidx.health.connect.client.units.Temperature
import androidx.health.connect.client.units.TemperatureDelta

import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.records.metadata.MetadataInternal

import androidx.health.connect.client.impl.converters.records.DEVICE_TYPE_STRING_TO_INT_MAP
import logging.LogConfig
import android.content.pm.PackageManager.PackageInfoFlags
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException
import util.DtoUtils
import androidx.health.connect.client.impl.converters.datatype.toDataType
import androidx.health.connect.client.records.Record
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import enums.EnumEntryList

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.os.UserManager
import android.util.Log
import android.view.Display
import android.view.RoundedCorner

import com.google.common.util.concurrent.Uninterruptibles
import androidx.concurrent.futures.DirectExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import androidx.fragment.app.StringHelpers
import androidx.health.platform.client.proto.DataProto.DataPoint
import androidx.health.platform.client.proto.DataProto.SeriesValue
import androidx.health.platform.client.proto.DataProto.Value
import androidx.health.platform.client.proto.RequestProto.DataTypeIdPair
import androidx.health.platform.client.proto.RequestProto.ReadDataRequest
import kotlinx.coroutines.runBlocking

import com.google.android.gms.internal.play_billing.FutureBase
import com.google.common.util.concurrent.ListenableFuture

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.time.Instant
import java.time.ZoneOffset
import java.util.Arrays
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Abstract holder whose instance part has only the two buildClient overloads; every other helper
 * lives in the companion object and is called as a static.
 */
abstract class LibraryHelpers
{

	// Converts the GoogleApiClient listener types to the internal listener types and delegates to
	// the second overload, so a subclass overrides only that one.
	open fun buildClient(
			context: Context,
			looper: Looper,
			settings: ClientSettings,
			value: Any?,
			callbacks: com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
			failureListener: com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
	): com.google.android.gms.common.api.Api.Client
	{
		// Both listeners must also implement ConnectionCallbacks, or the cast throws
		// ClassCastException.
		return buildClient(
				context,
				looper,
				settings,
				value,
				callbacks as ConnectionCallbacks,
				failureListener as com.google.android.gms.common.api.internal.OnConnectionFailedListener
		)
	}

	// The base version always throws UnsupportedOperationException, so a subclass that reaches
	// this path through either overload must override it.
	open fun buildClient(
			context: Context,
			looper: Looper,
			settings: ClientSettings,
			value: Any?,
			callbacks: ConnectionCallbacks,
			failureListener: com.google.android.gms.common.api.internal.OnConnectionFailedListener
	): com.google.android.gms.common.api.Api.Client
	{
		throw UnsupportedOperationException("buildClient must be implemented")
	}

	companion object
	{
		// Nullable and starting as null; @JvmField makes it a plain public static field, so Java
		// code reads and writes it directly with no accessor.
		@JvmField
		var securityManager: ClassContextSecurityManager? = null

		// Starts false and, as a @JvmField, is a public static boolean that callers set directly.
		@JvmField
		var securityManagerCreationAttempted = false

		// Decodes a positional list: indices 0 to 6 are read in order, but the constructor takes
		// them in a different order (end time before start time, the id last), so the
		// index-to-parameter pairing must be kept when either side changes. A list shorter than 7
		// throws IndexOutOfBoundsException, and a wrong type, or a null at 0, 1, 3 or 4, makes the
		// cast throw.
		@JvmStatic
		fun activeEnergyBurnedRecordFromList(list: List<Any?>): ActiveEnergyBurnedRecordDto
		{
			val kilocalories = list[0] as Double
			val endTime = list[1] as Long
			val id = list[2] as String?
			val metadata = list[3] as MetadataDto
			val startTime = list[4] as Long
			val endZoneOffsetSeconds = list[5] as Long?
			val startZoneOffsetSeconds = list[6] as Long?
			return ActiveEnergyBurnedRecordDto(kilocalories, endTime, startTime, metadata, endZoneOffsetSeconds, startZoneOffsetSeconds, id)
		}

		@JvmStatic
		fun generationalId(spec: WorkSpec): WorkGenerationalId
		{
			return WorkGenerationalId(spec.id, spec.generation)
		}

		@JvmStatic
		fun getDouble(proto: DataPoint, key: String?): Double
		{
			// A missing key gives 0.0 rather than an exception. getLong, getString and getEnumInt follow the same rule
			// with 0, null and 0.
			val value: Value? = proto.valuesMap[key]
			return value?.doubleVal ?: 0.0
		}

		// Same lookup as the DataPoint overload, applied to a series value's own map.
		@JvmStatic
		fun getDouble(proto: SeriesValue, key: String?): Double
		{
			val value: Value? = proto.valuesMap[key]
			return value?.doubleVal ?: 0.0
		}

		// No presence check is made, so an unset field reads as the proto default of 0 and gives
		// the epoch start.
		@JvmStatic
		fun endTime(proto: DataPoint): Instant
		{
			return Instant.ofEpochMilli(proto.endTimeMillis)
		}

		// Returns null when the optional offset is absent rather than treating it as UTC; a
		// present value outside ZoneOffset's range of plus or minus 18 hours makes ofTotalSeconds
		// throw.
		@JvmStatic
		fun endZoneOffset(proto: DataPoint): ZoneOffset?
		{
			return if (proto.hasEndZoneOffsetSeconds()) ZoneOffset.ofTotalSeconds(proto.endZoneOffsetSeconds) else null
		}

		@JvmStatic
		fun getLong(proto: DataPoint, key: String?): Long
		{
			val value: Value? = proto.valuesMap[key]
			return value?.longVal ?: 0L
		}

		// Maps a numeric permission group to the permissions from that group which this app
		// declares in its manifest. Each candidate is added only when hasPermissionInManifest
		// finds it in the manifest or already in the list. Groups 6, 11 and 20 return null, while
		// numbers with no branch (such as 10, 25 or 26) and groups with nothing declared return an
		// empty list, so callers must tell null apart from empty.
		@JvmStatic
		fun manifestPermissionNames(context: Context?, permissionType: Int): ArrayList<String>?
		{
			val list = ArrayList<String>()
			var permission: String?
			when (permissionType)
			{
				// Groups 0 and 37 check both calendar permissions, write first; group 36 further
				// down checks only the write one.
				0, 37 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.WRITE_CALENDAR")))
					{

					}
					else
					{
						list.add("android.permission.WRITE_CALENDAR")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_CALENDAR")))
					{

					}
					else
					{
						list.add("android.permission.READ_CALENDAR")
					}
				}
				1 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.CAMERA")))
					{

					}
					else
					{
						list.add("android.permission.CAMERA")
					}
				}
				2 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_CONTACTS")))
					{

					}
					else
					{
						list.add("android.permission.READ_CONTACTS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.WRITE_CONTACTS")))
					{

					}
					else
					{
						list.add("android.permission.WRITE_CONTACTS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.GET_ACCOUNTS")))
					{

					}
					else
					{
						list.add("android.permission.GET_ACCOUNTS")
					}
				}
				3, 4, 5 ->
				{
					// Group 4 checks only background location; groups 3 and 5 check coarse and
					// then fine location.
					if (permissionType == 4)
					{
						if ((!hasPermissionInManifest(context, list, "android.permission.ACCESS_BACKGROUND_LOCATION")))
						{

						}
						else
						{
							list.add("android.permission.ACCESS_BACKGROUND_LOCATION")
						}
					}
					else
					{
						if ((!hasPermissionInManifest(context, list, "android.permission.ACCESS_COARSE_LOCATION")))
						{

						}
						else
						{
							list.add("android.permission.ACCESS_COARSE_LOCATION")
						}
						if ((!hasPermissionInManifest(context, list, "android.permission.ACCESS_FINE_LOCATION")))
						{

						}
						else
						{
							list.add("android.permission.ACCESS_FINE_LOCATION")
						}
					}
				}
				// These groups return null at once, unlike numbers with no branch, which fall
				// through to the empty list.
				6, 11, 20 -> return null
				7, 14 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.RECORD_AUDIO")))
					{

					}
					else
					{
						list.add("android.permission.RECORD_AUDIO")
					}
				}
				8 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_PHONE_STATE")))
					{

					}
					else
					{
						list.add("android.permission.READ_PHONE_STATE")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_PHONE_NUMBERS")))
					{

					}
					else
					{
						list.add("android.permission.READ_PHONE_NUMBERS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.CALL_PHONE")))
					{

					}
					else
					{
						list.add("android.permission.CALL_PHONE")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_CALL_LOG")))
					{

					}
					else
					{
						list.add("android.permission.READ_CALL_LOG")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.WRITE_CALL_LOG")))
					{

					}
					else
					{
						list.add("android.permission.WRITE_CALL_LOG")
					}
					if ((!hasPermissionInManifest(context, list, "com.android.voicemail.permission.ADD_VOICEMAIL")))
					{

					}
					else
					{
						list.add("com.android.voicemail.permission.ADD_VOICEMAIL")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.USE_SIP")))
					{

					}
					else
					{
						list.add("android.permission.USE_SIP")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.ANSWER_PHONE_CALLS")))
					{

					}
					else
					{
						list.add("android.permission.ANSWER_PHONE_CALLS")
					}
				}
				9 ->
				{
					// Below API 33 the short-circuit skips the manifest check entirely, so the
					// group stays empty on older releases; groups 17, 31, 32, 33 and 35 use the
					// same gate.
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(context, list, "android.permission.READ_MEDIA_IMAGES"))))
					{

					}
					else
					{
						list.add("android.permission.READ_MEDIA_IMAGES")
					}
				}
				12 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.BODY_SENSORS")))
					{

					}
					else
					{
						list.add("android.permission.BODY_SENSORS")
					}
				}
				13 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.SEND_SMS")))
					{

					}
					else
					{
						list.add("android.permission.SEND_SMS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.RECEIVE_SMS")))
					{

					}
					else
					{
						list.add("android.permission.RECEIVE_SMS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_SMS")))
					{

					}
					else
					{
						list.add("android.permission.READ_SMS")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.RECEIVE_WAP_PUSH")))
					{

					}
					else
					{
						list.add("android.permission.RECEIVE_WAP_PUSH")
					}
					if ((!hasPermissionInManifest(context, list, "android.permission.RECEIVE_MMS")))
					{

					}
					else
					{
						list.add("android.permission.RECEIVE_MMS")
					}
				}
				15 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.READ_EXTERNAL_STORAGE")))
					{

					}
					else
					{
						list.add("android.permission.READ_EXTERNAL_STORAGE")
					}
				}
				16 ->
				{
					if ((!hasPermissionInManifest(
									context,
									list,
									"android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
							)))
					{

					}
					else
					{
						list.add("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
					}
				}
				17 ->
				{
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(context, list, "android.permission.POST_NOTIFICATIONS"))))
					{

					}
					else
					{
						list.add("android.permission.POST_NOTIFICATIONS")
					}
				}
				18 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.ACCESS_MEDIA_LOCATION")))
					{

					}
					else
					{
						list.add("android.permission.ACCESS_MEDIA_LOCATION")
					}
				}
				19 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.ACTIVITY_RECOGNITION")))
					{

					}
					else
					{
						list.add("android.permission.ACTIVITY_RECOGNITION")
					}
				}
				21 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.BLUETOOTH")))
					{

					}
					else
					{
						list.add("android.permission.BLUETOOTH")
					}
				}
				22 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.MANAGE_EXTERNAL_STORAGE")))
					{

					}
					else
					{
						list.add("android.permission.MANAGE_EXTERNAL_STORAGE")
					}
				}
				23 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.SYSTEM_ALERT_WINDOW")))
					{

					}
					else
					{
						list.add("android.permission.SYSTEM_ALERT_WINDOW")
					}
				}
				24 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.REQUEST_INSTALL_PACKAGES")))
					{

					}
					else
					{
						list.add("android.permission.REQUEST_INSTALL_PACKAGES")
					}
				}
				27 ->
				{
					if ((!hasPermissionInManifest(
									context,
									list,
									"android.permission.ACCESS_NOTIFICATION_POLICY"
							)))
					{

					}
					else
					{
						list.add("android.permission.ACCESS_NOTIFICATION_POLICY")
					}
				}
				28 ->
				{
					// A null list skips the duplicate check in hasPermissionInManifest. Exactly one permission is
					// chosen: the Bluetooth one if declared, otherwise fine location, otherwise
					// none.
					permission = if (hasPermissionInManifest(context, null, "android.permission.BLUETOOTH_SCAN")) "android.permission.BLUETOOTH_SCAN"
					else
					{
						if (hasPermissionInManifest(context, null, "android.permission.ACCESS_FINE_LOCATION")) "android.permission.ACCESS_FINE_LOCATION" else null
					}
					if (permission != null)
					{
						list.add(permission)
					}
					return list
				}
				29 ->
				{
					// Same choice of exactly one permission as group 28, with the advertise
					// permission tried first.
					permission = if (hasPermissionInManifest(context, null, "android.permission.BLUETOOTH_ADVERTISE")) "android.permission.BLUETOOTH_ADVERTISE"
					else
					{
						if (hasPermissionInManifest(context, null, "android.permission.ACCESS_FINE_LOCATION")) "android.permission.ACCESS_FINE_LOCATION" else null
					}
					if (permission != null)
					{
						list.add(permission)
					}
					return list
				}
				30 ->
				{
					// Same choice again, with the connect permission tried first and fine location
					// as the fallback.
					permission = if (hasPermissionInManifest(context, null, "android.permission.BLUETOOTH_CONNECT")) "android.permission.BLUETOOTH_CONNECT"
					else
					{
						if (hasPermissionInManifest(context, null, "android.permission.ACCESS_FINE_LOCATION")) "android.permission.ACCESS_FINE_LOCATION" else null
					}
					if (permission != null)
					{
						list.add(permission)
					}
					return list
				}
				31 ->
				{
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(context, list, "android.permission.NEARBY_WIFI_DEVICES"))))
					{

					}
					else
					{
						list.add("android.permission.NEARBY_WIFI_DEVICES")
					}
				}
				32 ->
				{
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(context, list, "android.permission.READ_MEDIA_VIDEO"))))
					{

					}
					else
					{
						list.add("android.permission.READ_MEDIA_VIDEO")
					}
				}
				33 ->
				{
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(context, list, "android.permission.READ_MEDIA_AUDIO"))))
					{

					}
					else
					{
						list.add("android.permission.READ_MEDIA_AUDIO")
					}
				}
				34 ->
				{
					if ((!hasPermissionInManifest(
									context,
									list,
									"android.permission.SCHEDULE_EXACT_ALARM"
							)))
					{

					}
					else
					{
						list.add("android.permission.SCHEDULE_EXACT_ALARM")
					}
				}
				35 ->
				{
					if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
									|| (!hasPermissionInManifest(
									context,
									list,
									"android.permission.BODY_SENSORS_BACKGROUND"
							))))
					{

					}
					else
					{
						list.add("android.permission.BODY_SENSORS_BACKGROUND")
					}
				}
				36 ->
				{
					if ((!hasPermissionInManifest(context, list, "android.permission.WRITE_CALENDAR")))
					{

					}
					else
					{
						list.add("android.permission.WRITE_CALENDAR")
					}
				}
			}
			return list
		}

		// Builds Metadata from a data point. An absent uid becomes the empty string, an absent
		// client id or device becomes null, a device type missing from
		// DEVICE_TYPE_STRING_TO_INT_MAP becomes 0, and an absent manufacturer or model stays null.
		// Recording method, client version and update time are read without presence checks.
		@JvmStatic
		fun metadata(proto: DataPoint): Metadata
		{
			val id = if (proto.hasUid()) proto.uid else ""
			return MetadataInternal.create(
					proto.recordingMethod,
					id,
					DataOrigin(proto.dataOrigin.applicationId),
					Instant.ofEpochMilli(proto.updateTimeMillis),
					if (proto.hasClientId()) proto.clientId else null,
					proto.clientVersion,
					if ((!proto.hasDevice())) null
					else Device(
							DEVICE_TYPE_STRING_TO_INT_MAP.getOrDefault(proto.device.type, 0),
							if (proto.device.hasManufacturer()) proto.device.manufacturer else null,
							if (proto.device.hasModel()) proto.device.model else null
					)
			)
		}

		// Returns null when the display reports no corner at the given position.
		// Display.getRoundedCorner exists only from API 31, so callers must run on that level or
		// later. Radius and center are passed across as reported.
		@JvmStatic
		fun roundedCorner(display: Display, position: Int): RoundedCornerCompat?
		{
			val roundedCorner: RoundedCorner? = display.getRoundedCorner(position)
			return if (roundedCorner != null)
			{
				// This value comes from the returned corner and shadows the parameter, which is
				// used only for the lookup; positions 0 to 3 pass through unchanged and any other
				// value throws IllegalArgumentException naming it.
				val position = roundedCorner.getPosition()
				RoundedCornerCompat(
						if (position != 0)
						{
							if (position != 1)
							{
								if (position != 2)
								{
									if (position != 3) throw IllegalArgumentException(StringHelpers.textWithNumber(position, "Invalid position: ")) else 3
								}
								else 2
							}
							else 1
						}
						else 0, roundedCorner.getRadius(), roundedCorner.getCenter()
				)
			}
			else null
		}

		@JvmStatic
		fun startTime(proto: DataPoint): Instant
		{
			return Instant.ofEpochMilli(proto.startTimeMillis)
		}

		@JvmStatic
		fun startZoneOffset(proto: DataPoint): ZoneOffset?
		{
			// Returns null when the start offset is absent, by the same rule as endZoneOffset.
			return if (proto.hasStartZoneOffsetSeconds()) ZoneOffset.ofTotalSeconds(proto.startZoneOffsetSeconds) else null
		}

		@JvmStatic
		fun getString(proto: DataPoint, key: String?): String?
		{
			val value: Value? = proto.valuesMap[key]
			return value?.stringVal
		}

		@JvmStatic
		fun instantTime(proto: DataPoint): Instant
		{
			return Instant.ofEpochMilli(proto.instantTimeMillis)
		}

		@JvmStatic
		fun zoneOffset(proto: DataPoint): ZoneOffset?
		{
			// Null when the single zone offset is absent; a present value is bounded by
			// ZoneOffset's range.
			return if (proto.hasZoneOffsetSeconds()) ZoneOffset.ofTotalSeconds(proto.zoneOffsetSeconds) else null
		}

		// Runs the block in a new scope while holding the receiver's pending result.
		@JvmStatic
		fun goAsync(receiver: BroadcastReceiver, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit)
		{
			// A fresh scope is built on each call from a SupervisorJob joined with the given
			// context by DtoUtils.combine; the scope is not stored, so nothing here can cancel it
			// later.
			val scope = CoroutineScope(DtoUtils.combine(SupervisorJob(), context))
			// goAsync must be called while onReceive is still running; the pending result it
			// returns keeps the broadcast open after onReceive returns.
			val result = receiver.goAsync()
			// finish sits in finally, so the pending result is released whether the block
			// completes, throws or is cancelled.
			scope.launch { try { block() } finally { result.finish() } }
		}

		// Checks confirmedPermissions first and returns true on an exact match without touching
		// the package manager; otherwise it reads the permissions this package requests. A null
		// context, missing package info or any exception is logged under permissions_handler and
		// gives false. Example: CAMERA with confirmedPermissions holding CAMERA returns true at
		// once.
		@JvmStatic
		fun hasPermissionInManifest(context: Context?, confirmedPermissions: ArrayList<String>?, permission: String): Boolean
		{
			return try
			{
				var contains = false
				if (confirmedPermissions != null)
				{
					for (index in confirmedPermissions.indices)
					{
						if (confirmedPermissions[index] == permission)
						{
							contains = true
							break
						}
					}
				}
				if (contains)
				{
					return true
				}
				if (context == null)
				{
					Log.d(
							"permissions_handler",
							"Unable to detect current Activity or App Context."
					)

					false
				}
				else
				{
					val packageManager = context.getPackageManager()
					// API 33 added the overload that takes PackageInfoFlags; older releases take
					// the int flag, which is deprecated from that level.
					val packageInfo =
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
							{
								packageManager.getPackageInfo(
										context.getPackageName(),
										PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
								)
							}
							else
							{
								@Suppress("DEPRECATION")
								packageManager.getPackageInfo(
										context.getPackageName(),
										PackageManager.GET_PERMISSIONS
								)
							}
					if (packageInfo == null)
					{
						Log.d(
								"permissions_handler",
								"Unable to get Package info, will not be able to determine permissions to request."
						)

						false
					}
					else
					{
						// requestedPermissions is null when the package declares none; spreading
						// it then throws, and the catch below turns that into false.
						val requestedPermissions = ArrayList(
								Arrays.asList(
										*packageInfo.requestedPermissions
								)
						)
						for (index in requestedPermissions.indices)
						{
							if (requestedPermissions[index] == permission)
							{
								return true
							}
						}
						false
					}
				}
			}
			catch (e: Exception)
			{
				Log.d("permissions_handler", "Unable to check manifest for permission: ", e)
				false
			}
		}

		// Universal types match anything; otherwise the session's allowed segment set decides.
		@JvmStatic
		fun isSegmentAllowedInSession(segmentType: Int, sessionType: Int): Boolean
		{
			// Example: a session type that is not universal and has no entry in
			// sessionToSegmentTypes gives false through the ?: fallback.
			return if (SegmentCompatibility.universalSessionTypes.contains(sessionType) || SegmentCompatibility.universalSegmentTypes.contains(
							segmentType
					)
			) true
			else (SegmentCompatibility.sessionToSegmentTypes[sessionType]?.contains(segmentType)
							?: false)
		}

		@JvmStatic
		fun isUserUnlocked(context: Context): Boolean
		{
			// The !! throws if no UserManager service is returned; isUserUnlocked stays false
			// after boot until the user first unlocks the device.
			return context.getSystemService(UserManager::class.java)!!.isUserUnlocked
		}

		// Prints to standard output only while LogConfig.enabled is set; a null message prints the
		// text null.
		@JvmStatic
		fun log(message: String?)
		{
			if (LogConfig.enabled)
			{
				println(message ?: "null")
			}
		}

		@JvmStatic
		fun getEnumInt(proto: DataPoint, key: String?, stringToIntMap: Map<String, Int>): Int
		{
			val value: Value? = proto.valuesMap[key]
			val name: String? = value?.enumVal
			// An enum name absent from stringToIntMap also gives 0, so a result of 0 cannot tell
			// an unset field from an unknown name.
			return if (name == null) 0 else stringToIntMap.getOrDefault(name, 0)
		}

		@JvmStatic
		fun readBoolean(parcel: Parcel, header: Int): Boolean
		{
			// ensureFieldSize consumes the size, including any extended size int, and requires
			// exactly 4 bytes; then any nonzero int reads as true.
			ensureFieldSize(parcel, header, 4)
			return parcel.readInt() != 0
		}

		// A finished future is read without suspending, and its ExecutionException is unwrapped so
		// callers see the original cause. A pending future suspends until its listener runs on the
		// completing thread through DirectExecutor.
		@JvmStatic
		suspend fun await(future: ListenableFuture<*>): Any?
		{
			return if (future.isDone)
			{
				try
				{
					// Cannot block, since isDone was true; a cancelled future makes it throw
					// CancellationException, which propagates to the caller.
					Uninterruptibles.getUninterruptibly(future)
				}
				catch (e: ExecutionException)
				{
					val cause = e.cause
					if (cause != null)
					{
						throw cause
					}
					throw KotlinNullPointerException()
				}
			}
			else
			{
				suspendCancellableCoroutine { continuation ->
					future.addListener(
							Runnable {
								// Resumes with the value, the unwrapped cause, or a cancellation, as the future ended.
								if (future.isCancelled) continuation.cancel()
								else try { continuation.resume(Uninterruptibles.getUninterruptibly(future)) }
								catch (e: ExecutionException) { continuation.resumeWithException(e.cause!!) }
							},
							DirectExecutor.INSTANCE
					)
					// Cancelling the coroutine cancels the future with mayInterruptIfRunning
					// false; the listener then sees isCancelled and cancels the continuation too.
					continuation.invokeOnCancellation { future.cancel(false) }
				}
			}
		}

		@JvmStatic
		fun readIBinder(parcel: Parcel, header: Int): IBinder?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			// A declared size of 0 marks a field written as null; no binder is read.
			if (headerSize == 0)
			{
				return null
			}
			val readStrongBinder = parcel.readStrongBinder()
			parcel.setDataPosition(dataPosition + headerSize)
			return readStrongBinder
		}

		@JvmStatic
		fun readInt(parcel: Parcel, header: Int): Int
		{
			ensureFieldSize(parcel, header, 4)
			return parcel.readInt()
		}

		@JvmStatic
		fun readLong(parcel: Parcel, header: Int): Long
		{
			// A long field must declare exactly 8 bytes. Example: a header declaring 4 throws
			// ParseException with the message Expected size 8 got 4 (0x4).
			ensureFieldSize(parcel, header, 8)
			return parcel.readLong()
		}

		// Returns the divisor for shrinking: the smaller of width over maxWidth and height over
		// maxHeight, never below 1, so images are never enlarged. Example: 4000x3000 with limits
		// 1000x1000 gives min(4, 3) = 3, so the output is about 1333x1000; the short side fits its
		// limit while the long side may exceed its own.
		@JvmStatic
		fun calculateScale(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Float
		{
			val width = bitmap.getWidth().toFloat()
			val height = bitmap.getHeight().toFloat()
			val widthScale = width / maxWidth.toFloat()
			val heightScale = height / maxHeight.toFloat()
			log("width scale = $widthScale")
			log("height scale = $heightScale")
			return max(1.0f, min(widthScale, heightScale))
		}

		// The size is in the header's upper 16 bits unless they are all set; then it follows as an int.
		@JvmStatic
		fun readSize(parcel: Parcel, header: Int): Int
		{
			// Example: header 0x00080002 gives size 8 from its upper bits; header 0xFFFF0002 has
			// the upper bits all set, so the next int in the parcel is read as the size.
			return if ((header and 0xffff.inv()) != -65536)
			{
				header shr 16 and 0xffff
			}
			else
			{
				parcel.readInt()
			}
		}

		// Angles that are a multiple of 360, including 0 and -360, return the same bitmap object;
		// any other angle creates a new bitmap sized to the rotated bounds and leaves the input
		// unchanged. compressBitmap relies on that identity to decide what to recycle.
		@JvmStatic
		fun rotate(bitmap: Bitmap, rotation: Int): Bitmap
		{
			if (rotation % 360 != 0)
			{
				val matrix = Matrix()
				matrix.setRotate(rotation.toFloat())
				return Bitmap.createBitmap(
						bitmap,
						0,
						0,
						bitmap.getWidth(),
						bitmap.getHeight(),
						matrix,
						false
				)
			}
			return bitmap
		}

		@JvmStatic
		fun runBlockingIgnoringInterrupt(block: suspend CoroutineScope.() -> Any?): Any?
		{
			// Clears the current thread's interrupted status before the blocking run, and sets it
			// again afterwards when it was set.
			val interrupted = Thread.interrupted()
			try
			{
				// runBlocking throws InterruptedException if the waiting thread is interrupted,
				// which is why the flag was cleared before this call.
				return runBlocking(EmptyCoroutineContext, block)
			}
			finally
			{
				// Restoring the flag in finally keeps the caller's interrupt visible even when the
				// block throws.
				if (interrupted)
					Thread.currentThread().interrupt()
			}
		}

		@JvmStatic
		fun skipUnknownField(parcel: Parcel, header: Int)
		{
			// A field is skipped by advancing past its declared size. This also consumes the
			// extended size int when one is present, so the position is taken after it.
			val size = readSize(
					parcel,
					header
			)
			parcel.setDataPosition(
					parcel.dataPosition() + size
			)
		}

		// A null closeable does nothing; runtime exceptions from close are rethrown, and only
		// checked ones such as IOException are swallowed.
		@JvmStatic
		fun closeQuietly(closeable: Closeable?)
		{
			if (closeable != null)
			{
				try
				{
					closeable.close()
				}
				catch (e: RuntimeException)
				{
					throw e
				}
				catch (e: Exception)
				{
				}
			}
		}

		@JvmStatic
		fun startsWith(bytes: ByteArray, prefix: ByteArray?): Boolean
		{
			// A null prefix gives false, and bytes shorter than the prefix give false before any
			// comparison; an empty prefix skips the loop and gives true.
			if (prefix == null || bytes.size < prefix.size)
				return false

			for (i in prefix.indices)
			{
				if (bytes[i] != prefix[i])
					return false
			}
			return true
		}

		// Scales by calculateScale, rotates, then compresses into a new byte array. Format 1 gives
		// PNG, 3 gives WEBP, and every other value gives JPEG; PNG output ignores quality.
		// Example: 4000x3000 with limits 1000x1000 and rotation 90 scales to 1333x1000 and then
		// rotates to 1000x1333.
		@JvmStatic
		fun compressBitmap(
				bitmap: Bitmap,
				maxWidth: Int,
				maxHeight: Int,
				quality: Int,
				rotation: Int,
				format: Int
		): ByteArray
		{
			val stream = ByteArrayOutputStream()
			val width = bitmap.getWidth().toFloat()
			val height = bitmap.getHeight().toFloat()
			log("src width = $width")
			log("src height = $height")
			val scale = calculateScale(bitmap, maxWidth, maxHeight)
			log("scale = $scale")
			val dstWidth: Float = width / scale
			val dstHeight: Float = height / scale
			log("dst width = $dstWidth")
			log("dst height = $dstHeight")
			// The target sizes are truncated by toInt. When they equal the source size,
			// createScaledBitmap can return the source itself, which is why the recycling below
			// compares object identity.
			val scaled = Bitmap.createScaledBitmap(bitmap, dstWidth.toInt(), dstHeight.toInt(), true)
			val rotated = rotate(scaled, rotation)
			try
			{
				val compressFormat =
						when (format)
						{
							1 -> CompressFormat.PNG
							3 -> CompressFormat.WEBP
							else -> CompressFormat.JPEG
						}
				rotated.compress(compressFormat, quality, stream)
			}
			finally
			{
				// Only bitmaps made in this method are recycled, never the caller's: each recycle
				// runs only when its step produced a new object, and only after compress has
				// written the bytes.
				if (rotated != scaled)
				{
					rotated.recycle()
				}
				if (scaled != bitmap)
				{
					scaled.recycle()
				}
			}
			return stream.toByteArray()
		}

		// Picks one status by the fixed precedence 4, 2, 0, 3; a set holding none of these,
		// including an empty one, gives 1. Example: {0, 3} gives 0, and {1, 2, 4} gives 4.
		@JvmStatic
		fun strictestStatus(statuses: HashSet<Int>): Int
		{
			return when
			{
				statuses.contains(4) -> 4
				statuses.contains(2) -> 2
				statuses.contains(0) -> 0
				statuses.contains(3) -> 3
				else -> 1
			}
		}

		// An IntArray is widened into a new LongArray, a LongArray is returned as the same object,
		// and anything else, including null, gives null.
		@JvmStatic
		fun toLongArrayOrNull(serializable: Serializable?): LongArray?
		{
			return when (serializable)
			{
				is IntArray -> LongArray(serializable.size)
				{
					serializable[it].toLong()
				}

				is LongArray -> serializable
				else -> null
			}
		}

		// Times become epoch milliseconds, deltas and the baseline become Celsius numbers, and
		// zone offsets become seconds as Long; an absent baseline or offset stays null.
		@JvmStatic
		fun toSkinTemperatureDto(record: SkinTemperatureRecord): SkinTemperatureDeltaSeriesRecordDto
		{
			val metadata = record.metadata
			return SkinTemperatureDeltaSeriesRecordDto(
					metadata.id,
					record.startTime.toEpochMilli(),
					record.endTime.toEpochMilli(),
					DtoUtils.toMetadataDto(metadata),
					record.deltas.map {
						SkinTemperatureDeltaSampleDto(
								it.time.toEpochMilli(),
								it.delta.inCelsius
						)
					},
					record.baseline?.inCelsius,
					when (record.measurementLocation)
					{
						// Codes 1 to 3 map to locations, and anything else becomes UNKNOWN. toSkinTemperatureRecord
						// applies the inverse mapping, with UNKNOWN going back to 0.
						1 -> SkinTemperatureMeasurementLocation.FINGER
						2 -> SkinTemperatureMeasurementLocation.TOE
						3 -> SkinTemperatureMeasurementLocation.WRIST
						else -> SkinTemperatureMeasurementLocation.UNKNOWN
					},
					record.startZoneOffset?.totalSeconds?.toLong(),
					record.endZoneOffset?.totalSeconds?.toLong()
			)
		}

		// Copies exactly count bytes in chunks of at most 8192; a count of 0 or less copies
		// nothing. Example: count 10000 reads 8192 and then 1808.
		@JvmStatic
		@Throws(IOException::class)
		fun copyExactly(input: InputStream, output: OutputStream, count: Int)
		{
			var remaining = count
			val buffer = ByteArray(8192)
			while (remaining > 0)
			{
				val chunk = min(remaining, 8192)
				val read = input.read(buffer, 0, chunk)
				// Each read must fill its whole chunk: a short read, or -1 at end of stream,
				// throws IOException instead of reading again.
				if (read != chunk)
				{
					throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
				}
				remaining -= read
				output.write(buffer, 0, read)
			}
		}

		@JvmStatic
		fun toSkinTemperatureRecord(dto: SkinTemperatureDeltaSeriesRecordDto): SkinTemperatureRecord
		{
			// Reverses toSkinTemperatureDto: milliseconds become Instants, offset seconds are
			// narrowed to Int for ZoneOffset, and Celsius numbers are wrapped in unit types. The
			// samples cast is unchecked, so an element of another type fails with
			// ClassCastException only inside map.
			return SkinTemperatureRecord(
					Instant.ofEpochMilli(dto.startTime),
					dto.startZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
					Instant.ofEpochMilli(dto.endTime),
					dto.endZoneOffsetSeconds?.let { ZoneOffset.ofTotalSeconds(it.toInt()) },
					DtoUtils.toMetadata(dto.metadata, dto.id),
					(dto.samples as List<SkinTemperatureDeltaSampleDto>).map {
						SkinTemperatureRecord.Delta(
								Instant.ofEpochMilli(it.time),
								TemperatureDelta.celsius(it.temperatureDeltaCelsius)
						)
					},
					dto.baselineCelsius?.let { Temperature.celsius(it.toDouble()) },
					when (dto.measurementLocation)
					{
						SkinTemperatureMeasurementLocation.FINGER -> 1
						SkinTemperatureMeasurementLocation.TOE -> 2
						SkinTemperatureMeasurementLocation.WRIST -> 3
						else -> 0
					}
			)
		}

		// Copies until read returns -1, writing only the count each read returned; neither stream
		// is closed or flushed here.
		@JvmStatic
		@Throws(IOException::class)
		fun copyAll(input: InputStream, output: OutputStream)
		{
			val buffer = ByteArray(8192)
			while (true)
			{
				val read = input.read(buffer)
				if (read == -1)
				{
					return
				}
				output.write(buffer, 0, read)
			}
		}

		@JvmStatic
		fun toPermissionStatus(activity: Activity?, permissionName: String, grantResult: Int): Int
		{
			// Only a grantResult of PERMISSION_DENIED asks for the denial state; every other value returns 1.
			return if (grantResult == PackageManager.PERMISSION_DENIED) determineDeniedVariant(
					activity,
					permissionName
			) else 1
		}

		@JvmStatic
		fun readBundle(parcel: Parcel, header: Int): Bundle?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			// A size of 0 gives null without reading a bundle, as in the other nullable field
			// readers.
			if (headerSize == 0)
			{
				return null
			}
			val readBundle = parcel.readBundle()
			parcel.setDataPosition(dataPosition + headerSize)
			return readBundle
		}

		// Builds a request for a single record, identified by the data type converted from the
		// record class and by its uid.
		@JvmStatic
		fun toReadDataRequest(recordType: KClass<out Record>, uid: String): ReadDataRequest
		{
			val requestBuilder = ReadDataRequest.newBuilder()
			val idBuilder = DataTypeIdPair.newBuilder()
			val dataType = recordType.toDataType()
			idBuilder.setDataType(dataType)
			idBuilder.setId(uid)
			val dataTypeIdPair = idBuilder.build()
			requestBuilder.setDataTypeIdPair(
					dataTypeIdPair
			)
			return requestBuilder.build()
		}

		@JvmStatic
		fun createByteArray(parcel: Parcel, header: Int): ByteArray?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			val createByteArray = parcel.createByteArray()
			parcel.setDataPosition(dataPosition + headerSize)
			return createByteArray
		}

		@JvmStatic
		fun truncateTo127Chars(text: String): String
		{
			// Keeps at most the first 127 chars; String length counts UTF-16 units, so the limit
			// applies to those units and not to code points.
			return if (text.length <= 127) text else text.substring(0, 127)
		}

		@JvmStatic
		fun createByteArrayArray(parcel: Parcel, header: Int): Array<ByteArray?>?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			// After the size comes an int count, then each entry as a byte array, which
			// createByteArray may return as null; a negative count makes arrayOfNulls throw.
			val count = parcel.readInt()
			val byteArrays = arrayOfNulls<ByteArray>(count)
			for (i in 0 until count)
			{
				byteArrays[i] = parcel.createByteArray()
			}
			parcel.setDataPosition(dataPosition + headerSize)
			return byteArrays
		}

		@JvmStatic
		fun validateObjectHeader(parcel: Parcel): Int
		{
			// Reads the header itself, unlike the field readers, which are handed one by their
			// caller.
			val header = parcel.readInt()
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			// Only the low 16 bits of the header are compared, because toChar keeps just those.
			// The upper bits carry the size that readSize has already decoded.
			if (header.toChar() != 20293.toChar())
			{
				throw ParseException(
						"Expected object header. Got 0x" + Integer.toHexString(
								header
						), parcel
				)
			}
			val end = headerSize + dataPosition
			// end < dataPosition catches int overflow when a huge size is added; end past dataSize
			// means the object claims more bytes than the parcel holds. Example: position 100 with
			// size 50 in a 120-byte parcel gives end 150 and throws.
			if (end < dataPosition || end > parcel.dataSize())
			{
				val lengthWithStart = dataPosition.toString().length + 32
				val capacity = end.toString().length + lengthWithStart
				val sb = StringBuilder(capacity)
				sb.append("Size read is invalid start=")
				sb.append(dataPosition)
				sb.append(" end=")
				sb.append(end)
				throw ParseException(sb.toString(), parcel)
			}
			// The returned value is the absolute end position of the object. Callers pass it to ensureAtEnd
			// once all fields are read.
			return end
		}

		@JvmStatic
		fun createIntArray(parcel: Parcel, header: Int): IntArray?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			val createIntArray = parcel.createIntArray()
			parcel.setDataPosition(dataPosition + headerSize)
			return createIntArray
		}

		@JvmStatic
		fun validateReflection(errorMessage: String?, block: () -> Boolean): Boolean
		{
			return try
			{
				// Returns the block's result and logs errorMessage when it is false. Missing classes or
				// methods give false, while other exceptions propagate.
				val valid = block()
				if ((!valid) && errorMessage != null)
				{
					Log.e("ReflectionGuard", errorMessage)
				}
				valid
			}
			catch (e: ClassNotFoundException)
			{
				// A null errorMessage logs only the prefix.
				Log.e("ReflectionGuard", "ClassNotFound: " + (errorMessage ?: ""))
				false
			}
			catch (e: NoSuchMethodException)
			{
				Log.e("ReflectionGuard", "NoSuchMethod: " + (errorMessage ?: ""))
				false
			}
		}

		@JvmStatic
		fun createParcelable(parcel: Parcel, header: Int, creator: Creator<*>): Parcelable?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			// A creator that returns null makes the non-null cast throw before the position is
			// moved.
			val parcelable = creator.createFromParcel(parcel) as Parcelable
			parcel.setDataPosition(dataPosition + headerSize)
			return parcelable
		}

		// Hash mixing step with fixed multipliers.
		@JvmStatic
		fun smear(value: Int): Int
		{
			// The product is taken as a Long and narrowed by toInt, which keeps the low 32 bits,
			// the same result as wrapping Int multiplication.
			return (Integer.rotateLeft(value * -862048943, 15).toLong() * 461845907).toInt()
		}

		@JvmStatic
		fun createString(parcel: Parcel, header: Int): String?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			val readString = parcel.readString()
			parcel.setDataPosition(dataPosition + headerSize)
			return readString
		}

		@JvmStatic
		fun ensureFieldSize(parcel: Parcel, header: Int, expectedSize: Int)
		{
			// The field's declared size must equal the fixed width about to be read: 4 for an int
			// or boolean, 8 for a long. Otherwise a ParseException is thrown before anything
			// is read.
			val headerSize = readSize(parcel, header)
			if (headerSize == expectedSize)
			{
				return
			}
			val message =
					"Expected size " + expectedSize + " got " + headerSize + " (0x" + Integer.toHexString(
							headerSize
					) + ")"
			throw ParseException(message, parcel)
		}

		@JvmStatic
		fun createTypedArray(
				parcel: Parcel,
				header: Int,
				creator: Creator<*>
		): Array<Any?>?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			@Suppress("UNCHECKED_CAST")
			val typedArray = parcel.createTypedArray(creator) as Array<Any?>
			parcel.setDataPosition(dataPosition + headerSize)
			return typedArray
		}

		// Retries the swap while the field still holds the expected value.
		@JvmStatic
		fun compareAndSet(
				updater: AtomicReferenceFieldUpdater<FutureBase, Any?>,
				target: FutureBase,
				expected: Any?,
				newValue: Any?
		): Boolean
		{
			while (true)
			{
				if (updater.compareAndSet(target, expected, newValue))
				{
					return true
				}
				if (updater.get(target) !== expected)
				{
					if (updater.get(target) === expected)
						continue
					return false
				}
			}
		}

		@JvmStatic
		fun createTypedList(
				parcel: Parcel,
				header: Int,
				creator: Creator<*>
		): ArrayList<Any?>?
		{
			val headerSize = readSize(parcel, header)
			val dataPosition = parcel.dataPosition()
			if (headerSize == 0)
			{
				return null
			}
			@Suppress("UNCHECKED_CAST")
			val typedArrayList = parcel.createTypedArrayList(creator) as ArrayList<Any?>
			parcel.setDataPosition(dataPosition + headerSize)
			return typedArrayList
		}

		// Same check as ensureFieldSize, but on a size already decoded, so nothing is read; the
		// parcel is passed only to build the exception.
		@JvmStatic
		fun ensureSize(parcel: Parcel, size: Int, expectedSize: Int)
		{
			if (size == expectedSize)
			{
				return
			}
			val message =
					"Expected size " + expectedSize + " got " + size + " (0x" + Integer.toHexString(
							size
					) + ")"
			throw ParseException(message, parcel)
		}

		// Returns 4 when the permission was denied before and no rationale is shown any more, else 0.
		@JvmStatic
		fun determineDeniedVariant(activity: Activity?, permissionName: String): Int
		{
			if (activity != null)
			{
				// Each permission has its own preferences file, named by the permission string,
				// holding one boolean.
				val wasDeniedBefore = activity.getSharedPreferences(
						permissionName,
						Context.MODE_PRIVATE
				).getBoolean(
						"sp_permission_handler_permission_was_denied_before",
						false
				)
				var shouldShowRationale = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
						activity,
						permissionName
				)
				// Trace: first denial with a rationale shown (flag false, rationale true) stores
				// the flag and returns 0; a later denial with no rationale (flag true, rationale
				// false) flips to true and returns 4; flag true with a rationale still shown
				// returns 0.
				if (wasDeniedBefore)
				{
					shouldShowRationale = !shouldShowRationale
				}
				if ((!wasDeniedBefore) && shouldShowRationale)
				{
					// apply writes asynchronously, so the flag is visible to later reads in this
					// process at once but reaches disk later.
					activity.getSharedPreferences(permissionName, Context.MODE_PRIVATE)
							.edit()
							.putBoolean(
									"sp_permission_handler_permission_was_denied_before",
									true
							)
							.apply()
				}
				if (wasDeniedBefore && shouldShowRationale)
				{
					return 4
				}
			}
			return 0
		}

		@JvmStatic
		fun ensureAtEnd(parcel: Parcel, end: Int)
		{
			// Any position other than end throws ParseException, whether the fields stopped short
			// of it or ran past it.
			if (parcel.dataPosition() == end)
			{
				return
			}
			val capacity = end.toString().length + 26
			throw ParseException(
					StringBuilder(capacity)
							.append("Overread allowed size end=")
							.append(end)
							.toString(), parcel
			)
		}

		@JvmStatic
		fun enumEntries(entries: Array<Enum<*>>): EnumEntryList<Enum<*>>
		{
			return EnumEntryList(entries)
		}

		// Values are read in list order and passed on in that same order; indices 0 and 5 may be
		// null, and the rest must be present with the exact types or the cast throws.
		@JvmStatic
		fun basalBodyTemperatureRecordFromList(list: List<Any?>): BasalBodyTemperatureRecordDto
		{
			return BasalBodyTemperatureRecordDto(
					list[0] as String?,
					list[1] as MetadataDto,
					list[2] as Long,
					list[3] as Double,
					list[4] as BasalBodyTemperatureMeasurementLocationDto,
					list[5] as Long?
			)
		}

		// Eleven positions are passed in list order; 0, 4, 5, 7, 8 and 10 may be null. Index 9 is
		// cast to List<Any?> without checking its elements.
		@JvmStatic
		fun exerciseSessionRecordFromList(list: List<Any?>): ExerciseSessionRecordDto
		{
			return ExerciseSessionRecordDto(
					list[0] as String?,
					list[1] as MetadataDto,
					list[2] as Long,
					list[3] as Long,
					list[4] as Long?,
					list[5] as Long?,
					list[6] as ExerciseType,
					list[7] as String?,
					list[8] as String?,
					list[9] as List<Any?>,
					list[10] as ExerciseRoute?
			)
		}

		// Unlike the other list decoders, the order differs from the constructor: indices 1, 2, 3,
		// 5 and 6 come first, index 0 (a nullable String) is passed sixth and index 4 (a list)
		// last, so a change to either order must update this mapping.
		@JvmStatic
		fun powerRecordFromList(list: List<Any?>): PowerRecordDto
		{
			return PowerRecordDto(
					list[1] as Long,
					list[2] as Long,
					list[3] as MetadataDto,
					list[5] as Long?,
					list[6] as Long?,
					list[0] as String?,
					list[4] as List<Any?>
			)
		}
	}
}
