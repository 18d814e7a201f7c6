// Stand-in for play-services-location's internal location receiver (obfuscated): which kind of receiver a
// request carries and its binders, written into the request parcel.
package com.google.android.gms.internal.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationReceiver implements Parcelable {
  private final int type;
  private final IBinder listener;
  private final IBinder callback;
  private final IBinder pendingIntentHolder;
  private final String tag;

  public LocationReceiver(int type, IBinder listener, IBinder callback, IBinder pendingIntentHolder, String tag) {
    this.type = type;
    this.listener = listener;
    this.callback = callback;
    this.pendingIntentHolder = pendingIntentHolder;
    this.tag = tag;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(type);
    dest.writeStrongBinder(listener);
    dest.writeStrongBinder(callback);
    dest.writeStrongBinder(pendingIntentHolder);
    dest.writeString(tag);
  }
}
