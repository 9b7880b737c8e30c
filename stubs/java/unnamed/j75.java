// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class j75 {
    public j75(int arg0, m75 arg1) {}
}
