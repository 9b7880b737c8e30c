// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class FixedVersionFactory {
    public FixedVersionFactory(LibraryVersion value) {}
}
