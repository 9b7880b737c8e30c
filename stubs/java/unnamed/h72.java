// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class h72 {
    public m52 a;
    public k66 d;
    public java.lang.reflect.Method e;

    public h72(m52 context, String className, String methodName, l12 scheduler, int priority, int id) {}

    public abstract void a() throws IllegalAccessException, java.lang.reflect.InvocationTargetException;
}
