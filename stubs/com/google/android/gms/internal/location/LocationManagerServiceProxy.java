// Stand-in for play-services-location's internal proxy of the location manager service (obfuscated).
package com.google.android.gms.internal.location;

import android.os.IBinder;
import binder.ServiceProxy;

public final class LocationManagerServiceProxy extends ServiceProxy {
  public LocationManagerServiceProxy(IBinder remote) {
    super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
  }
}
