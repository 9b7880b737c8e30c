// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class z47 {
    public int g(android.content.Context context) { return 0; }
}
