// Stand-in for a Kotlin library internal type (not public in kotlin-stdlib); declares only the members the bundled pieces call.
package unnamed;

public class PackageReference implements kotlin.reflect.KDeclarationContainer {
    public PackageReference(Class jClass) {}

    public java.util.Collection getMembers() { return null; }
}
