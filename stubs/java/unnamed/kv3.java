// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class kv3 {
    public kv3(nv3 arg0, za5 arg1) {}
}
