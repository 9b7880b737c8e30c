// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ar2 {
    public static ar2 a;
    public Object d() { return null; }
}
