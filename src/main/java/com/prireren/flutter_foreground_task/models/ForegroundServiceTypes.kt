/*
 * Turns a list of integer codes into a bitmask of platform foreground service type flags, saves it
 * in private SharedPreferences, and reads it back. setData ORs the flags of the codes it
 * recognises and skips unknown codes and types the running SDK lacks. getData returns the stored
 * mask, or FOREGROUND_SERVICE_TYPE_MANIFEST when none is stored, and clearData wipes the whole
 * preference file. All three methods repeat the same file name and key, so these must stay in
 * sync.
 */
package com.prireren.flutter_foreground_task.models

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

data class ForegroundServiceTypes(val value: Int) {
  companion object {

    /**
     * Only Int values 0 to 13 match; a Long or Double holding the same number, or any other value,
     * yields null.
     */
    private fun getForegroundServiceTypeFlag(value: Any?): Int? {
      if (value == 0) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA
      } else if (value == 1) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
      } else if (value == 2) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
      } else if (value == 3) {
        // Codes 3 and 9 to 12 need API 34 and code 13 needs API 35; on older devices they map to
        // null and drop out of the mask.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH else null
      } else if (value == 4) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
      } else if (value == 5) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
      } else if (value == 6) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
      } else if (value == 7) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
      } else if (value == 8) {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL
      } else if (value == 9) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING else null
      } else if (value == 10) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE else null
      } else if (value == 11) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE else null
      } else if (value == 12) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED else null
      } else if (value == 13) {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROCESSING else null
      }
      return null
    }

    fun getData(context: Context): ForegroundServiceTypes {
      val prefs = context.getSharedPreferences("com.prireren.flutter_foreground_task.prefs.FOREGROUND_SERVICE_TYPES", Context.MODE_PRIVATE)
      // The default applies until setData has stored a mask, or again after clearData.
      return ForegroundServiceTypes(prefs.getInt("serviceTypes", ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST))
    }

    fun setData(context: Context, data: Map<*, *>?) {
      val prefs = context.getSharedPreferences("com.prireren.flutter_foreground_task.prefs.FOREGROUND_SERVICE_TYPES", Context.MODE_PRIVATE)
      // A missing map, a missing key or a value that is not a list leaves the mask at NONE.
      val serviceTypes: List<*>? = data?.get("serviceTypes") as? List<*>
      var serviceTypesValue: Int = ServiceInfo.FOREGROUND_SERVICE_TYPE_NONE
      if (serviceTypes != null) {
        for (element in serviceTypes) {
          val serviceType = getForegroundServiceTypeFlag(element)
          if (serviceType != null) {
            // For example, codes [4, 5] give LOCATION or MEDIA_PLAYBACK; repeated codes change
            // nothing because OR is idempotent.
            serviceTypesValue = serviceTypesValue or serviceType
          }
        }
      }
      // When no code maps to a flag, the value stored earlier is kept rather than overwritten with
      // NONE.
      if (serviceTypesValue > 0) {
        val editor = prefs.edit()
        editor.putInt("serviceTypes", serviceTypesValue)
        // commit writes synchronously, so a getData call right after it sees the new mask.
        editor.commit()
      }
    }

    fun clearData(context: Context) {
      val prefs = context.getSharedPreferences("com.prireren.flutter_foreground_task.prefs.FOREGROUND_SERVICE_TYPES", Context.MODE_PRIVATE)
      val editor = prefs.edit()
      editor.clear()
      editor.commit()
    }
  }
}
