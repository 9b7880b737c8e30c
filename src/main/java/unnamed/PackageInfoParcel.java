/*
 * Immutable carrier of one package's details (its PackageInfo, ApplicationInfo, name, signature
 * string, version code, label, permission list and two flags) that can be written to an Android
 * Parcel. writeToParcel writes all nine fields inside an object header in a fixed order, and
 * CREATOR supplies the Parcelable factory used to read instances back.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class PackageInfoParcel extends ParcelableBase {
  public static final Parcelable.Creator<PackageInfoParcel> CREATOR = new PackageInfoCreator();

  public final PackageInfo packageInfo;
  public final ApplicationInfo appInfo;
  public final String name;
  public final String signature;
  public final boolean trusted;
  public final boolean system;
  public final List permissions;
  public final int versionCode;
  public final String label;

  public PackageInfoParcel(
      ApplicationInfo appInfo,
      String name,
      PackageInfo packageInfo,
      String signature,
      int versionCode,
      String label,
      List permissions,
      boolean trusted,
      boolean system) {
    // All values, including the permission list, are stored as passed, without copying.
    this.name = name;
    this.appInfo = appInfo;
    this.packageInfo = packageInfo;
    this.signature = signature;
    this.versionCode = versionCode;
    this.label = label;
    this.permissions = permissions;
    this.trusted = trusted;
    this.system = system;
  }

  // OVERRIDE FROM PARCELABLE
  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    // The header value from beginObjectHeader must be handed to finishObjectHeader after the last
    // field, so every field write stays between the two calls.
    int header = ParcelWriter.beginObjectHeader(dest, 20293);

    // Each field carries a fixed tag from 1 to 9; changing a tag or its write type changes the
    // written layout.
    ParcelWriter.writeParcelable(dest, 1, this.appInfo, flags);
    ParcelWriter.writeString(dest, 2, name);
    ParcelWriter.writeParcelable(dest, 3, this.packageInfo, flags);
    ParcelWriter.writeString(dest, 4, this.signature);
    ParcelWriter.writeInt(dest, 5, this.versionCode);
    ParcelWriter.writeString(dest, 6, this.label);
    ParcelWriter.writeList(dest, 7, this.permissions);
    ParcelWriter.writeBoolean(dest, 8, this.trusted);
    ParcelWriter.writeBoolean(dest, 9, this.system);

    ParcelWriter.finishObjectHeader(dest, header);
  }
}
