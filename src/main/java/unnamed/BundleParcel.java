/*
 * Wraps a Bundle as a parcelable object that iterates over the bundle's keys and writes a copy of
 * the bundle as field 2 inside an object header.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class BundleParcel extends ParcelableBase implements Iterable<String> {
    public static final Parcelable.Creator<BundleParcel> CREATOR = new BundleParcelCreator();
    public final Bundle bundle;

    public BundleParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final Iterator<String> iterator() {
        return new BundleIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    public final Bundle toBundle() {
        // Returns a new Bundle, so changes to the result leave the wrapped bundle unchanged.
        return new Bundle(this.bundle);
    }

    public final Double getValue() {
        // Bundle.getDouble yields 0.0 when the "value" key is absent, so this never returns null
        // despite the Double type.
        return this.bundle.getDouble("value");
    }

    @Override
    public final void writeToParcel(Parcel param1Parcel, int param1Int) {
        BundleParcel bundleParcel = this;
        int i = ParcelWriter.beginObjectHeader(param1Parcel, 20293);
        ParcelWriter.writeBundle(param1Parcel, 2, bundleParcel.toBundle());
        ParcelWriter.finishObjectHeader(param1Parcel, i);
    }
}
