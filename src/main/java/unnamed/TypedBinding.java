package unnamed;

import java.io.Serializable;

public abstract class TypedBinding implements a50, Serializable {
    public final Object value;
    public final Class type;
    public final String name;
    public final String label;
    public final boolean isArray;
    public transient a50 delegate;

    public static final class Singleton implements Serializable {
        public static final Singleton INSTANCE = new Singleton();
    }

    public TypedBinding(Object value, Class type, String name, String label, boolean isArray) {
        this.value = value;
        this.type = type;
        this.name = name;
        this.label = label;
        this.isArray = isArray;
    }

    public abstract a50 resolve();

    public final oe createDescriptor() {
        if (this.type == null) {
            return null;
        } else if (this.isArray) {
            return new kl0(this.type);
        } else {
            return new pe(this.type);
        }
    }
}
