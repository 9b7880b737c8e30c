// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class SdkSettings {
    public boolean isRestricted() { return false; }
    public long h() { return 0; }
    public long d() { return 0; }
    public void r(long value) {}
    public void u(long value) {}
}
