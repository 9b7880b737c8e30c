/*
 * Abstract base for a serializable Kotlin callable reference. It stores a bound value, an owning
 * class, a name and a label, and leaves the actual callable to subclasses through resolve.
 * createDescriptor turns the owning class into a Kotlin declaration container, either a package
 * reference or a class reference.
 */
package unnamed;

import java.io.Serializable;

public abstract class TypedBinding implements kotlin.reflect.KCallable, Serializable {
    public final Object value;
    public final Class type;
    public final String name;
    public final String label;
    public final boolean isTopLevel;
    /**
     * Marked transient, so a cached callable is not serialized and must be resolved again after
     * deserialization.
     */
    public transient kotlin.reflect.KCallable delegate;

    public static final class Singleton implements Serializable {
        public static final Singleton INSTANCE = new Singleton();
    }

    public TypedBinding(Object value, Class type, String name, String label, boolean isTopLevel) {
        this.value = value;
        this.type = type;
        this.name = name;
        this.label = label;
        this.isTopLevel = isTopLevel;
    }

    public abstract kotlin.reflect.KCallable resolve();

    /**
     * Returns null when no owner type was given. The top-level flag selects PackageReference over
     * ClassReference.
     */
    public final kotlin.reflect.KDeclarationContainer createDescriptor() {
        if (this.type == null) {
            return null;
        } else if (this.isTopLevel) {
            return new PackageReference(this.type);
        } else {
            return new kotlin.jvm.internal.ClassReference(this.type);
        }
    }
}
