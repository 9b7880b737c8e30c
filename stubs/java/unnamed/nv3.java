// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public class nv3 {
    public rc5 c;
    public Source i;
    public Executor j;

    public static class Source {
        public Object a() { return null; }
    }
}
