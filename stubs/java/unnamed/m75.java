// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public class m75 {
    public l75 d;
    public m75(ua5 service, mx3 listener, Executor executor) {}
    public Object a() { return null; }
}
