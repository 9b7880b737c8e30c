// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class lv3 {
    public lv3(nv3 arg0) {}
}
