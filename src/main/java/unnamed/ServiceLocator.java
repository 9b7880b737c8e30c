/*
 * Builds one static TypeRegistry when the class loads, binding ServiceLocator, LocatedService and
 * ServiceDescriptor to their factory singletons. The registry gets its own copies of the binding
 * and override maps.
 */
package unnamed;

import java.util.HashMap;

public abstract class ServiceLocator {
    public static final TypeRegistry REGISTRY;

    static {
        HashMap bindings = new HashMap();
        HashMap overrides = new HashMap();
        FallbackHandler fallback = ((TypeRegistry.Builder) null).fallback;
        bindings.put(ServiceLocator.class, LocatorFactory.INSTANCE);
        overrides.remove(ServiceLocator.class);
        bindings.put(LocatedService.class, ServiceHandleFactory.INSTANCE);
        overrides.remove(LocatedService.class);
        bindings.put(ServiceDescriptor.class, ServiceDescriptorFactory.INSTANCE);
        overrides.remove(ServiceDescriptor.class);
        REGISTRY = new TypeRegistry(new HashMap(bindings), new HashMap(overrides), fallback);
    }

    public abstract LocatedService getService();
}
