// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class mx3 {
    public nv3 b() { return null; }
}
