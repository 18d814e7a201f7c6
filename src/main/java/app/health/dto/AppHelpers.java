/*
 * Groups unrelated helpers in one final class: static utilities that find native libraries inside
 * the app's APK files, delete text around a cursor while keeping EmojiSpans whole, and map integer
 * codes back to health enum constants, plus instance methods that implement several callback,
 * factory and codec interfaces. Both native-library helpers start from getApkPaths, which lists
 * the base APK before any split APKs, and open each path as a read-only ZipFile. The location
 * accept method picks one of three binder calls from the features the client reports, falling back
 * from a callback call to a request call to a plain transaction. No instance method reads instance
 * state, since the class declares no instance fields.
 */
package app.health.dto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;

import androidx.glance.appwidget.UnmanagedSessionReceiver;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import binder.ServiceProxy;
import callbacks.ResultListener;
import clients.ServiceClient;
import codecs.CodecList;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import crashreport.AnalyticsEventSink;
import com.google.android.gms.common.Feature;
import com.google.android.gms.internal.location.LocationManagerServiceProxy;
import com.google.android.gms.internal.location.LocationReceiver;
import com.google.android.gms.internal.location.LocationServiceClient;
import com.google.android.gms.internal.location.LocationStatusCallback;
import com.google.android.gms.internal.location.TypedParcels;
import holders.NativeLibEntry;
import android.view.inputmethod.InputConnection;
import com.google.android.gms.location.LastLocationRequest;
import com.getkeepsafe.relinker.ReLinkerInstance;
import androidx.preference.Preference.SummaryProvider;
import com.google.android.gms.common.api.internal.RemoteCall;
import requestapi.Request;
import requests.BasicRequest;
import requests.RequestFactory;
import requests.RequestKind;
import requests.RequestOptions;
import androidx.emoji2.text.EmojiSpan;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class AppHelpers implements ComponentFactory, AnalyticsEventSink, SummaryProvider, ResultListener, SuccessContinuation, RequestFactory, CodecList, RemoteCall {

    /**
     * Starts as null and is never written by this class.
     */
    public static AppHelpers cachedInstance;
    /**
     * INSTANCE and SECONDARY_INSTANCE are two distinct objects of a class with no instance state,
     * so they behave alike but differ by reference.
     */
    public static final AppHelpers INSTANCE = new AppHelpers();
    public static final AppHelpers SECONDARY_INSTANCE = new AppHelpers();

    /**
     * Ignores a null argument and swallows an IOException from close, so cleanup code needs no try
     * block; unchecked exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    // Searches every APK of the app for lib/<abi>/<soName>, retrying the open and the lookup a few times.
    public static NativeLibEntry findNativeLibEntry(Context context, String[] abis, String soName, ReLinkerInstance logger) {
        // APKs are tried in getApkPaths order, so a match in the base APK wins over one in a split
        // APK.
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    // Mode 1 is ZipFile.OPEN_READ.
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException unused) {
                }
            }

            // zipFile is still null here only if all five open attempts threw, and that APK is
            // then skipped without any error.
            if (zipFile != null) {
                for (int pass = 0; pass < 5; pass++) {
                    // ABIs are tried in array order within each APK, so earlier entries are
                    // preferred; with abis {arm64-v8a, armeabi-v7a} the arm64-v8a entry is
                    // returned when both exist.
                    for (String abi : abis) {
                        // File.separatorChar is '/' on Android, so abi arm64-v8a and soName
                        // libfoo.so give the entry name lib/arm64-v8a/libfoo.so.
                        StringBuilder sb = new StringBuilder();
                        sb.append("lib");
                        char separator = File.separatorChar;
                        sb.append(separator);
                        sb.append(abi);
                        sb.append(separator);
                        sb.append(soName);
                        String entryName = sb.toString();
                        logger.log("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry zipEntry = zipFile.getEntry(entryName);
                        if (zipEntry != null) {
                            // The returned entry keeps the ZipFile open, and the caller then owns
                            // it and must close it. Only APKs without a match are closed here.
                            NativeLibEntry entry = new NativeLibEntry(22, false);
                            entry.zipFile = zipFile;
                            entry.zipEntry = zipEntry;
                            return entry;
                        }
                    }
                }
                // No ABI matched in this APK, so its ZipFile is closed before the next path is
                // tried; a failing close is ignored.
                try {
                    zipFile.close();
                } catch (IOException unused) {
                }
            }
        }
        // Null means no APK held the library under any given ABI, which includes the case where no
        // APK could be opened at all.
        return null;
    }

    /**
     * Throws ClassCastException when the lookup for appWidgetId is non-null. The check runs while
     * synchronized on UnmanagedSessionReceiver.Companion.
     */
    public static void ensureNotRegistered(int appWidgetId) {
        synchronized (UnmanagedSessionReceiver.Companion) {
            if (UnmanagedSessionReceiver.Companion.getSession(appWidgetId) != null) {
                throw new ClassCastException();
            }
        }
    }

    /**
     * Reports which ABI directories under lib hold soName across all APKs. The capture group
     * admits no separator, so for soName libfoo.so the entry lib/x86_64/libfoo.so adds x86_64,
     * while lib/a/b/libfoo.so does not match.
     */
    public static String[] listNativeLibNames(Context context, String soName) {
        char separator = File.separatorChar;
        // The backslash before the separator escapes it inside the character class.
        Pattern pattern = Pattern.compile("lib" + separator + "([^\\" + separator + "]*)" + separator + soName);
        // The set keeps one copy of an ABI found in several APKs, and the order of the returned
        // names is not defined.
        HashSet names = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            // An IOException for one APK only skips that APK; the scan goes on with the next path.
            try {
                ZipFile zipFile = new ZipFile(new File(apkPath), 1);
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = pattern.matcher(entries.nextElement().getName());
                    if (matcher.matches()) {
                        names.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            } catch (IOException unused) {
            }
        }
        // Returns an empty array, not null, when nothing matched.
        return (String[]) names.toArray(new String[names.size()]);
    }

    // Deletes the text around the cursor, widening the range to cover every marker span it touches.
    public static boolean deleteSpannedText(InputConnection helper, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        // A null editable or a negative length returns false at once.
        if (editable != null && beforeLength >= 0 && afterLength >= 0) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);

            // Only a plain cursor is handled: a missing selection (-1) or a selection that spans
            // text returns false.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                int end;
                // In this branch the lengths count code points, so a surrogate pair counts as one;
                // the else branch counts chars.
                if (inCodePoints) {
                    int remainingBefore = Math.max(beforeLength, 0);
                    int textLength = editable.length();
                    // Walks back from the cursor, counting one code point per ordinary char or per
                    // low-then-high surrogate pair. Example: with an emoji pair at indexes 1 and
                    // 2, the cursor at 3 and beforeLength 1, index 2 is the low surrogate and
                    // index 1 its high surrogate, so one code point is counted and the start
                    // becomes 1.
                    findStart: {
                        if (selectionStart >= 0 && textLength >= selectionStart && remainingBefore >= 0) {
                            invalidStart: while (true) {
                                boolean inSurrogatePair = false;
                                while (true) {
                                    if (remainingBefore == 0) {
                                        break findStart;
                                    }
                                    // Running past index 0 is invalid only in the middle of a
                                    // pair; otherwise the start is clamped to 0 even if fewer code
                                    // points were available.
                                    if (--selectionStart < 0) {
                                        if (inSurrogatePair) {
                                            break invalidStart;
                                        }
                                        selectionStart = 0;
                                        break findStart;
                                    }
                                    char charAt = editable.charAt(selectionStart);
                                    if (inSurrogatePair) {
                                        // A low surrogate must be preceded by a high one, or the
                                        // range is invalid.
                                        if (!Character.isHighSurrogate(charAt)) {
                                            break invalidStart;
                                        }
                                        remainingBefore--;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingBefore--;
                                        continue;
                                    }
                                    // A high surrogate met first means the cursor splits a pair,
                                    // so the start is invalid.
                                    if (Character.isHighSurrogate(charAt)) {
                                        break invalidStart;
                                    }
                                    inSurrogatePair = true;
                                }
                            }
                        }
                        // Reached after a break out of invalidStart or when the cursor lies
                        // outside the text; -1 marks the start invalid.
                        selectionStart = -1;
                    }
                    int remainingAfter = Math.max(afterLength, 0);
                    end = editable.length();
                    // Mirrors the backward walk going forward, counting high-then-low pairs as one
                    // code point; reaching the text end outside a pair leaves end at
                    // editable.length(), which clamps the range.
                    findEnd: {
                        if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                            invalidEnd: while (true) {
                                boolean inSurrogatePair = false;
                                while (true) {
                                    if (remainingAfter == 0) {
                                        // All requested code points were consumed, so the range
                                        // ends just after the last one.
                                        end = selectionEnd;
                                        break findEnd;
                                    }
                                    if (selectionEnd >= end) {
                                        if (inSurrogatePair) {
                                            break invalidEnd;
                                        }
                                        break findEnd;
                                    }
                                    char charAt = editable.charAt(selectionEnd);
                                    if (inSurrogatePair) {
                                        if (!Character.isLowSurrogate(charAt)) {
                                            break invalidEnd;
                                        }
                                        remainingAfter--;
                                        selectionEnd++;
                                        break;
                                    }
                                    if (!Character.isSurrogate(charAt)) {
                                        remainingAfter--;
                                        selectionEnd++;
                                        continue;
                                    }
                                    if (Character.isLowSurrogate(charAt)) {
                                        break invalidEnd;
                                    }
                                    // The index moves past the high surrogate before its low
                                    // surrogate is checked, so hitting the text end right after it
                                    // counts as a broken pair.
                                    selectionEnd++;
                                    inSurrogatePair = true;
                                }
                            }
                        }
                        end = -1;
                    }
                    // Either walk failing returns false and deletes nothing.
                    if (selectionStart == -1 || end == -1) {
                        return false;
                    }
                } else {
                    // In char mode the range is clamped to the text: cursor 2, beforeLength 5 and
                    // afterLength 1 on a 4-char text give 0..3.
                    selectionStart = Math.max(selectionStart - beforeLength, 0);
                    end = Math.min(selectionEnd + afterLength, editable.length());
                }

                // Nothing is deleted unless at least one EmojiSpan touches the range; otherwise
                // the call returns false.
                EmojiSpan[] spans = editable.getSpans(selectionStart, end, EmojiSpan.class);
                // A span over 2..5 turns a range of 4..5 into 2..5, since each overlapping span
                // can only extend the bounds.
                if (spans != null && spans.length > 0) {
                    for (EmojiSpan span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        int spanEnd = editable.getSpanEnd(span);
                        selectionStart = Math.min(spanStart, selectionStart);
                        end = Math.max(spanEnd, end);
                    }
                    // The clamps keep the delete bounds within 0..length.
                    int deleteStart = Math.max(selectionStart, 0);
                    int deleteEnd = Math.min(end, editable.length());
                    // The batch edit brackets the delete so the input connection treats it as one
                    // edit.
                    helper.beginBatchEdit();
                    editable.delete(deleteStart, deleteEnd);
                    helper.endBatchEdit();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals the
     * argument, or null for an unknown code, so callers must handle null.
     */
    public static OvulationTestResult findOvulationResultByCode(int code) {
        for (OvulationTestResult ovulationTestResult : OvulationTestResult.values()) {
            if (ovulationTestResult.getCode() == code) {
                return ovulationTestResult;
            }
        }
        return null;
    }

    /**
     * Same linear scan as the ovulation lookup; null for an unknown code.
     */
    public static PermissionStatus findPermissionStatusByCode(int code) {
        for (PermissionStatus permissionStatus : PermissionStatus.values()) {
            if (permissionStatus.getCode() == code) {
                return permissionStatus;
            }
        }
        return null;
    }

    /**
     * Same linear scan; null for an unknown code.
     */
    public static ProtectionUsed findProtectionUsedByCode(int code) {
        for (ProtectionUsed protectionUsed : ProtectionUsed.values()) {
            if (protectionUsed.getCode() == code) {
                return protectionUsed;
            }
        }
        return null;
    }

    /**
     * Same linear scan; null for an unknown code.
     */
    public static SleepStageType findSleepStageTypeByCode(int code) {
        for (SleepStageType sleepStageType : SleepStageType.values()) {
            if (sleepStageType.getCode() == code) {
                return sleepStageType;
            }
        }
        return null;
    }

    /**
     * Same linear scan; null for an unknown code.
     */
    public static MeasurementMethod findMeasurementMethodByCode(int code) {
        for (MeasurementMethod measurementMethod : MeasurementMethod.values()) {
            if (measurementMethod.getCode() == code) {
                return measurementMethod;
            }
        }
        return null;
    }

    /**
     * Returns the base APK path followed by each split path in ApplicationInfo order; with
     * splitSourceDirs null or empty the array has one element, and two splits give three elements.
     */
    public static String[] getApkPaths(Context context) {
        String[] apkPaths;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            apkPaths = new String[]{applicationInfo.sourceDir};
        } else {
            String[] paths = new String[splitSourceDirs.length + 1];
            paths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
            apkPaths = paths;
        }
        return apkPaths;
    }

    /**
     * Completes the TaskCompletionSource with the last known location from the connected location
     * service, or hands it to a callback that holds it. A ClassCastException from either cast is
     * rethrown like any other failure.
     */
    @Override
    public void accept(Object client, Object completion) {
        try {
            TaskCompletionSource taskCompletion = (TaskCompletionSource) completion;
            ServiceClient serviceClient = (LocationServiceClient) client;
            // Built once and written by whichever feature path runs; the plain transaction path
            // does not send it.
            LastLocationRequest lastLocationRequest = new LastLocationRequest.Builder().build();
            Feature[] features = serviceClient.getFeatures();
            Feature lastLocationFeature = null;
            // Prefers location_updates_with_callback at version 1 or above; on that path the
            // TaskCompletionSource goes to LocationStatusCallback and is not completed in this
            // method.
            if (features != null) {
                int i = 0;
                Feature callbackFeature;
                while (true) {
                    if (i >= features.length) {
                        callbackFeature = null;
                        break;
                    }
                    callbackFeature = features[i];
                    if ("location_updates_with_callback".equals(callbackFeature.getName())) {
                        break;
                    }
                    i++;
                }
                if (callbackFeature != null && callbackFeature.getVersion() >= 1L) {
                    ServiceProxy proxy = (LocationManagerServiceProxy) serviceClient.getService();
                    LocationStatusCallback callback = new LocationStatusCallback(1, taskCompletion);
                    LocationReceiver registration = new LocationReceiver(4, null, callback, null, null);
                    Parcel data = proxy.obtainData();
                    // The request is written before the registration; parcels are read back in
                    // write order, so swapping these writes would change what the service reads.
                    TypedParcels.writeTypedObject(data, lastLocationRequest);
                    TypedParcels.writeTypedObject(data, registration);
                    proxy.invoke(data, 90);
                    return;
                }
            }
            // Falls back to get_last_location_with_request at version 1 or above; here the
            // callback is written as a raw binder after the request instead of inside a
            // LocationReceiver.
            Feature[] currentFeatures = serviceClient.getFeatures();
            if (currentFeatures != null) {
                for (int i = 0; i < currentFeatures.length; i++) {
                    Feature feature = currentFeatures[i];
                    if ("get_last_location_with_request".equals(feature.getName())) {
                        lastLocationFeature = feature;
                        break;
                    }
                }
                if (lastLocationFeature != null && lastLocationFeature.getVersion() >= 1L) {
                    ServiceProxy proxy = (LocationManagerServiceProxy) serviceClient.getService();
                    LocationStatusCallback callback = new LocationStatusCallback(1, taskCompletion);
                    Parcel data = proxy.obtainData();
                    TypedParcels.writeTypedObject(data, lastLocationRequest);
                    data.writeStrongBinder(callback);
                    proxy.invoke(data, 82);
                    return;
                }
            }
            // With neither feature available, a synchronous transaction is made and the reply
            // parsed here.
            ServiceProxy proxy = (LocationManagerServiceProxy) serviceClient.getService();
            Parcel data = proxy.obtainData();
            // data is always recycled in finally; reply is recycled before a RuntimeException is
            // rethrown, and otherwise after the location is read.
            Parcel reply = Parcel.obtain();
            try {
                proxy.remote.transact(7, data, reply, 0);
                // readException rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            Location location = TypedParcels.readTypedObject(reply, Location.CREATOR);
            reply.recycle();
            // Only this path completes the task inside accept.
            taskCompletion.setResult(location);
        } catch (Throwable thrown) {
            // accept declares no checked exceptions, so anything caught, including a
            // RemoteException from transact, leaves through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        return AnalyticsConnectorRegistrar.connectorFor(container);
    }

    @Override
    public boolean isSecurePlaybackSupported(String name, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for the exact pair secure-playback and video/avc; codecCapabilities is
        // ignored.
        return "secure-playback".equals(name) && "video/avc".equals(mimeType);
    }

    /**
     * Shows the stored text, or a fixed string resource when the text is null or empty; pref must
     * be an EditTextPreference or the cast throws.
     */
    @Override
    public CharSequence provideSummary(Preference pref) {
        EditTextPreference editTextPreference = (EditTextPreference) pref;
        String text = editTextPreference.getText();
        return TextUtils.isEmpty(text) ? editTextPreference.getContext().getString(2131689557) : text;
    }

    @Override
    public Request createRequest(RequestKind kind, RequestOptions options) {
        return new BasicRequest(kind, options);
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }

    /**
     * Equivalent to createRequest(RequestKind.DEFAULT, null).
     */
    @Override
    public Request createDefaultRequest() {
        return new BasicRequest(RequestKind.DEFAULT, null);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onResult(int code, Object result) {
    }

    /**
     * The cast succeeds only for null, the one value a Void reference normally holds; the returned
     * task is already complete with Boolean.TRUE.
     */
    @Override
    public Task then(Object input) {
        Void saveResult = (Void) input;
        return androidx.work.impl.ConversionUtils.completedTask(Boolean.TRUE);
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        // index must lie in 0..getCodecCount()-1.
        return MediaCodecList.getCodecInfoAt(index);
    }

    /**
     * Always false; both arguments are ignored.
     */
    @Override
    public boolean supportsFormat(String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public void logSkippedCrashEvent(Bundle params) {
        // This message appears only when debug logging is enabled for the tag. params is not used.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    // Rethrows checked binder exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so this throws the original object unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
