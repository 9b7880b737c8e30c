// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class p66 {
    public static void o(Class type, p66 defaultInstance) {}

    public static p66 k(p66 defaultInstance, l56 input, ParseRegistry registry) throws Messages { return null; }

    public Object u() { return null; }

    public abstract Object v(p66 message, int method);
}
