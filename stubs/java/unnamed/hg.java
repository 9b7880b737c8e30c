// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class hg<T> {
    public static class a {
        public int e;
        public Object f;

        public void a(pm dependency) {}

        public hg b() { return null; }
    }

    public static a a(Class type) { return null; }
}
