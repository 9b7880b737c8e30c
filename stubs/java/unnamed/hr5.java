// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class hr5 {
    public static hr5 r(Object future) { return null; }
}
