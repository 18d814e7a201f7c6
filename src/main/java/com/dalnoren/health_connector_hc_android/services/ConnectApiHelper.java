/*
 * Gathers static one-call wrappers around android.health.connect builders and exceptions,
 * ActivityOptions and BackEvent. Each wrapper forwards its arguments to a single platform call.
 * The setters mutate the builder passed in and return nothing, so callers keep working with their
 * own builder reference.
 */
package com.dalnoren.health_connector_hc_android.services;

import android.app.ActivityOptions;
import android.health.connect.HealthConnectException;
import android.health.connect.datatypes.DataOrigin;
import android.health.connect.datatypes.Device;
import android.health.connect.datatypes.Metadata;
import android.window.BackEvent;

// Calls into newer platform APIs, kept out of line.
public abstract class ConnectApiHelper {
    public static void allowBackgroundActivityStart(ActivityOptions options) {
        // Changes the given options in place and returns nothing.
        options.setPendingIntentCreatorBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static void doNothing() {
    }

    public static void setDeviceModel(Device.Builder builder, String model) {
        builder.setModel(model);
    }

    public static void setDeviceManufacturer(Device.Builder builder, String manufacturer) {
        builder.setManufacturer(manufacturer);
    }

    public static void setDataOriginPackageName(DataOrigin.Builder builder, String packageName) {
        builder.setPackageName(packageName);
    }

    public static BackEvent newBackEvent(int swipeEdge, float touchX, float touchY, float progress) {
        // The parameters are reordered to match the BackEvent constructor: swipeEdge comes first
        // here but last in the constructor call.
        return new BackEvent(touchX, touchY, progress, swipeEdge);
    }

    public static void setRecordingMethod(Metadata.Builder builder, int recordingMethod) {
        builder.setRecordingMethod(recordingMethod);
    }

    public static void setClientRecordVersion(Metadata.Builder builder, long clientRecordVersion) {
        builder.setClientRecordVersion(clientRecordVersion);
    }

    public static void setMetadataDataOrigin(Metadata.Builder builder, DataOrigin dataOrigin) {
        builder.setDataOrigin(dataOrigin);
    }

    public static void setClientRecordId(Metadata.Builder builder, String clientRecordId) {
        builder.setClientRecordId(clientRecordId);
    }

    public static String getExceptionMessage(HealthConnectException exception) {
        // Throwable.getMessage may return null, so the result can be null.
        return exception.getMessage();
    }

    public static Device.Builder newDeviceBuilder() {
        return new Device.Builder();
    }

    public static DataOrigin.Builder newDataOriginBuilder() {
        return new DataOrigin.Builder();
    }

    public static HealthConnectException asHealthConnectException(Exception exception) {
        // This is an unchecked cast: any other exception type throws ClassCastException, while
        // null passes through as null.
        return (HealthConnectException) exception;
    }
}
