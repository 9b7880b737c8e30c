/*
 * Immutable pair of a library name and a version that rejects null for either and compares by
 * value.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class LibraryVersion extends LibraryInfo {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  @NonNull
  public final String getLibraryName() {
    return libraryName;
  }

  @Override
  @NonNull
  public final String getVersion() {
    return version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any LibraryInfo and compares its getter values, so a different
    // implementation with the same name and version counts as equal.
    if (o instanceof LibraryInfo) {
      LibraryInfo that = (LibraryInfo) o;
      return libraryName.equals(that.getLibraryName()) && version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes both field hashes so equal name and version pairs always hash alike; swapping the two
    // strings generally yields a different hash.
    return ((libraryName.hashCode() ^ 1000003) * 1000003) ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }
}
