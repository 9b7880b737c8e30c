// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

import java.util.concurrent.Executor;

public class lf {
    public static ur5 l(Object value) { return null; }
    public static void s(ec5 future, lv3 callback, Object executor) {}
    public static ur5 j(Object future, Class exceptionType, Object fallback, Executor executor) { return null; }
    public static ur5 n(Object future, Object function, Executor executor) { return null; }
    public static ur5 o(Object future, Object function, Executor executor) { return null; }
}
