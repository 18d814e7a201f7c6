/*
 * Concrete BaseBinderProxy that adds no methods and only passes the binder, interface descriptor
 * and stub version to its parent.
 */
package app.measurement;

import android.os.IBinder;

import ipc.BaseBinderProxy;

public final class ServiceProxyBase extends BaseBinderProxy {
    public ServiceProxyBase(IBinder remote, String interfaceDescriptor, int stubVersion) {
        super(remote, interfaceDescriptor, stubVersion);
    }
}
