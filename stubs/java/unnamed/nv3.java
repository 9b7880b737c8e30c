// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class nv3 {
    public rc5 c;
    public Source i;
    public Object j;

    public static class Source {
        public Object a() { return null; }
    }
}
