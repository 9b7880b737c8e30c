/*
 * Both methods build a LibraryInfo Component with type 1. The constant one wraps a LibraryVersion
 * of the name and string in a FixedVersionFactory. The contextual one declares a required Context
 * dependency and lets a ContextVersionFactory use the provider.
 */
package unnamed;

import android.content.Context;

public final class LibraryVersionComponent {
    public interface StringProvider<T> {
        String provide(Context context);
    }

    public static Component<?> createConstant(String name, String str) {
        LibraryVersion version = new LibraryVersion(name, str);
        Component.Builder builder = Component.builder(LibraryInfo.class);
        builder.type = 1;
        builder.factory = new FixedVersionFactory(version);
        return builder.build();
    }

    public static Component<?> createContextual(String name, StringProvider<Context> provider) {
        Component.Builder builder = Component.builder(LibraryInfo.class);
        builder.type = 1;
        builder.add(Dependency.required(Context.class));
        builder.factory = new ContextVersionFactory(name, provider);
        return builder.build();
    }
}
