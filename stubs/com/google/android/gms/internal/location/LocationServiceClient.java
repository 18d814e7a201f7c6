// Stand-in for play-services-location's internal location client (obfuscated): the connected service and the
// features it advertised.
package com.google.android.gms.internal.location;

import android.os.DeadObjectException;
import android.os.IInterface;
import clients.ServiceClient;
import com.google.android.gms.common.Feature;

public final class LocationServiceClient implements ServiceClient {
  private final LocationManagerServiceProxy service;
  private final Feature[] features;

  public LocationServiceClient(LocationManagerServiceProxy service, Feature[] features) {
    this.service = service;
    this.features = features;
  }

  @Override
  public Feature[] getFeatures() {
    return features;
  }

  @Override
  public IInterface getService() throws DeadObjectException {
    if (!service.asBinder().isBinderAlive()) {
      throw new DeadObjectException();
    }
    return service;
  }
}
