// Stand-in for a Firebase common internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Component<T> {
    public static class Builder {
        public int type;
        public Object factory;

        public void add(Dependency dependency) {}

        public Component build() { return null; }
    }

    public static Builder builder(Class type) { return null; }
}
