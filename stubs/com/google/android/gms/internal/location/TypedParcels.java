// Stand-in for play-services-location's internal parcel helper (obfuscated): typed Parcelables written and read
// with a presence flag, as AIDL does.
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class TypedParcels {
  private TypedParcels() {}

  /** Reads a flag, then the object if the flag is 1; null otherwise. */
  public static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }

  /** Writes 0 for null, else 1 followed by the object. */
  public static void writeTypedObject(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }
}
