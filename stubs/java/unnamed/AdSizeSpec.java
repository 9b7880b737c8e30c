// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdSizeSpec {
    public AdSizeSpec(int arg0, int arg1, int arg2) {}
}
