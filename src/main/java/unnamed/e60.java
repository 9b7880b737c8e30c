package unnamed;

import android.content.Context;

public final class e60 {
    public interface StringProvider<T> {
        String provide(Context context);
    }

    public static hg<?> createConstant(String name, String str) {
        c8 version = new c8(name, str);
        hg.a builder = hg.a(c60.class);
        builder.e = 1;
        builder.f = new gg(version);
        return builder.b();
    }

    public static hg<?> createContextual(String name, StringProvider<Context> provider) {
        hg.a builder = hg.a(c60.class);
        builder.e = 1;
        builder.a(pm.a(Context.class));
        builder.f = new d60(name, provider);
        return builder.b();
    }
}
