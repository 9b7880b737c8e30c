/*
 * Parcelable creator that rebuilds xc2 objects from a parcel and allocates xc2 arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    return new xc2(parcel);
  }

  @Override
  public final Object[] newArray(int i) {
    return new xc2[i];
  }
}
