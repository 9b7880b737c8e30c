// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
