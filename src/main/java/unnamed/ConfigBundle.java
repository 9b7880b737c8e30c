/*
 * Holds five config slots that start null and two registries that every constructor creates; the
 * second constructor ignores both of its arguments.
 */
package unnamed;

public final class ConfigBundle {
    public LoggingConfig loggingConfig;
    public CacheConfig cacheConfig;
    public NetworkConfig networkConfig;
    public SessionConfig sessionConfig;
    public StorageConfig storageConfig;
    public final Registry listeners;
    public final Registry observers;

    public ConfigBundle() {
        this.listeners = new Registry<>();
        this.observers = new Registry<>();
    }

    public ConfigBundle(RequestConfig config, ServiceHandle handle) {
        this();
    }
}
