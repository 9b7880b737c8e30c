// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class dp2 {
    public static Object V6;
    public static Object G0;
}
