/*
 * Client side of the measurement service: each IMeasurementService call is written into a request
 * parcel from obtainRequest and sent to the remote binder together with an integer code. Void
 * calls use transactNoReply; calls that return a value use transactForReply, read a list, object,
 * byte array or string from the reply, recycle the reply, and then return the value. Arguments are
 * written in a fixed order, and the remote side must read them back in that same order, so
 * reordering the writes or changing a code breaks the call.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.ParcelHelper;

import ipc.BaseBinderProxy;

import java.util.List;

public final class MeasurementServiceProxy extends BaseBinderProxy implements IMeasurementService {
    /**
     * The descriptor string names the remote interface that both ends must agree on; 3 goes to the
     * parent as its stub version.
     */
    public MeasurementServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final void registerListener(EventListener listener) {
        // The calls that send only a listener (this one, resetData, startSession, endSession,
        // disconnect, flushBatches, clearStoredData and pauseCollection) differ only in their
        // codes: 4, 20, 25, 26, 6, 18, 27 and 33.
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 4);
    }

    @Override
    public final void logEvent(long timestamp, String name, String origin, String appId) {
        Parcel data = obtainRequest();
        // The timestamp is written as a long, followed by name, origin and appId in parameter
        // order; this call sends no listener.
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(origin);
        data.writeString(appId);
        transactNoReply(data, 10);
    }

    @Override
    public final void resetData(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 20);
    }

    @Override
    public final void setAudienceFilter(EventListener listener, AudienceFilter filter) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        // Here the listener is written before the filter, whereas sendEvent, setUserProperty,
        // uploadBundle and setDefaultEventParameters write their payload first and the listener
        // last.
        ParcelHelper.writeTypedObject(data, filter);
        transactNoReply(data, 30);
    }

    @Override
    public final List getConditionalUserProperties(String packageName, String origin, String prefix) throws RemoteException {
        Parcel data = obtainRequest();
        // The package name is not sent; null is written in its place.
        data.writeString(null);
        data.writeString(origin);
        data.writeString(prefix);
        // Code 17 returns a typed list built with ConditionalUserProperty.CREATOR, and the list is
        // created before recycle because the reply's contents cannot be read after it is recycled.
        Parcel reply = transactForReply(data, 17);
        List result = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void startSession(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 25);
    }

    @Override
    public final void endSession(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 26);
    }

    @Override
    public final void setBatchedEvents(EventListener listener, List events) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        // writeTypedList writes the element count and then each element, so the raw events list
        // must hold Parcelable items.
        data.writeTypedList(events);
        transactNoReply(data, 32);
    }

    @Override
    public final void disconnect(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 6);
    }

    @Override
    public final void flushBatches(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 18);
    }

    @Override
    public final AppInstanceInfo getAppInstanceInfo(EventListener listener) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        // The AppInstanceInfo is read from the reply through ParcelHelper with its CREATOR before
        // the reply is recycled.
        Parcel reply = transactForReply(data, 21);
        AppInstanceInfo result = (AppInstanceInfo) ParcelHelper.readTypedObject(reply, AppInstanceInfo.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final List getUserProperties(String packageName, String origin, String prefix, boolean includeInternal) throws RemoteException {
        Parcel data = obtainRequest();
        // The package name is not sent; null is written in its place.
        data.writeString(null);
        data.writeString(origin);
        data.writeString(prefix);
        // The boolean is sent as an int, 1 for true and 0 for false, so the service must read an
        // int at this position.
        data.writeInt(includeInternal ? 1 : 0);
        // Code 15 differs from getUserPropertiesForApp, code 14, which writes no leading null and
        // instead sends the listener after origin, prefix and the flag.
        Parcel reply = transactForReply(data, 15);
        List result = reply.createTypedArrayList(UserPropertyBundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, bundle);
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 19);
    }

    @Override
    public final void initialize(EventListener listener, InitParams params, ResultCallback callback) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        ParcelHelper.writeTypedObject(data, params);
        // The callback is written as an interface rather than as a parcelable object, so the
        // service receives a binder through which it can later call onResult.
        ParcelHelper.writeStrongInterface(data, callback);
        transactNoReply(data, 29);
    }

    @Override
    public final void uploadBundle(UserPropertyBundle bundle, EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, bundle);
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 2);
    }

    @Override
    public final void clearStoredData(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 27);
    }

    @Override
    public final void sendEvent(EventParcel event, EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, event);
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 1);
    }

    @Override
    public final List getConditionalUserPropertiesForApp(String origin, String prefix, EventListener listener) throws RemoteException {
        Parcel data = obtainRequest();
        data.writeString(origin);
        data.writeString(prefix);
        ParcelHelper.writeTypedObject(data, listener);
        // This mirrors getConditionalUserProperties but writes no leading null, appends the
        // listener after origin and prefix, and uses code 16 instead of 17.
        Parcel reply = transactForReply(data, 16);
        List result = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void pauseCollection(EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 33);
    }

    @Override
    public final void setUserProperty(ConditionalUserProperty property, EventListener listener) {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, property);
        ParcelHelper.writeTypedObject(data, listener);
        transactNoReply(data, 12);
    }

    @Override
    public final byte[] getEventBytes(EventParcel event, String appId) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, event);
        data.writeString(appId);
        // appId is written after the event, and the reply holds a single byte array, which is
        // created before recycling.
        Parcel reply = transactForReply(data, 9);
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public final String getAppId(EventListener listener) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelHelper.writeTypedObject(data, listener);
        Parcel reply = transactForReply(data, 11);
        // The single string in the reply is read before the parcel is recycled.
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    @Override
    public final List getUserPropertiesForApp(String origin, String prefix, boolean includeInternal, EventListener listener) throws RemoteException {
        Parcel data = obtainRequest();
        data.writeString(origin);
        data.writeString(prefix);
        data.writeInt(includeInternal ? 1 : 0);
        ParcelHelper.writeTypedObject(data, listener);
        Parcel reply = transactForReply(data, 14);
        List result = reply.createTypedArrayList(UserPropertyBundle.CREATOR);
        reply.recycle();
        return result;
    }
}
