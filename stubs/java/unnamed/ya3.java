// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ya3 {
    public ya3(android.content.Context arg0, Object arg1) {}
}
