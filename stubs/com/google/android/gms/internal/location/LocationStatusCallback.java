// Stand-in for play-services-location's internal status callback binder (obfuscated): the service answers with a
// Status and a Location, which complete the caller's task.
package com.google.android.gms.internal.location;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationStatusCallback extends Binder {
  public static final String DESCRIPTOR = "com.google.android.gms.location.internal.ILocationStatusCallback";

  private final TaskCompletionSource<Object> completion;

  @SuppressWarnings("unchecked")
  public LocationStatusCallback(int tag, TaskCompletionSource<?> completion) {
    this.completion = (TaskCompletionSource<Object>) completion;
    attachInterface(null, DESCRIPTOR);
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code != FIRST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    data.enforceInterface(DESCRIPTOR);
    Status status = TypedParcels.readTypedObject(data, Status.CREATOR);
    Location location = TypedParcels.readTypedObject(data, Location.CREATOR);
    if (status != null && status.isSuccess()) {
      completion.trySetResult(location);
    } else {
      completion.trySetException(new ApiException(status == null ? Status.RESULT_INTERNAL_ERROR : status));
    }
    return true;
  }
}
