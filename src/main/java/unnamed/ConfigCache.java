/*
 * Pairs a ConfigStore with a caller-supplied map, storing both references as passed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ConfigCache {
    public final ConfigStore config;
    public final Map cache;

    public ConfigCache(ConfigStore config, HashMap cache) {
        this.config = config;
        this.cache = cache;
    }
}
