// Stand-in for a library type shared by several fragment batches (kernel, D.md 4.0); declares only the members the bundled pieces call.
package unnamed;

public class SdkSettings {
    public boolean isRestricted() { return false; }

    public long h() { return 0; }

    public long d() { return 0; }

    public void r(long time) {}

    public void u(long value) {}
}
