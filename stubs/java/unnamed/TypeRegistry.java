// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public class TypeRegistry {
    public static class Builder {
        public FallbackHandler fallback;
    }

    public TypeRegistry(java.util.HashMap encoders, java.util.HashMap valueEncoders, FallbackHandler fallback) {}
}
