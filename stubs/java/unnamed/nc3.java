// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class nc3 {
    public long d;

    public nc3(String tag, ug6 settings) {}
}
