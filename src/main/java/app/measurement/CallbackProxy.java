/*
 * Client-side ResultCallback for a remote binder: onResult writes the CallbackResult into a
 * request parcel and sends it through transactOneway, reading no reply.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.ParcelHelper;

import ipc.BaseBinderProxy;

public final class CallbackProxy extends BaseBinderProxy implements ResultCallback {
	@Override
	public final void onResult(CallbackResult result) throws RemoteException {
		Parcel data = obtainRequest();
		ParcelHelper.writeTypedObject(data, result);
		transactOneway(data);
	}
	
    public CallbackProxy(IBinder remote, String interfaceDescriptor, int stubVersion) {
        super(remote, interfaceDescriptor, stubVersion);
	}
}
