// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class jg2 {
    public static jg2 d;
    public jg2 c;

    public Object a(Object flag) { return null; }
}
