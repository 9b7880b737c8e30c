// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public interface EngineFactory {
    Object getInstance(String algorithm, java.security.Provider provider) throws java.security.GeneralSecurityException;
}
