// Stand-in for a library-internal type of the bundled library pieces (not served); declares only the members they call.
package unnamed;

public class SharedEditableFactory extends android.text.Editable.Factory {
    public static final Object instanceLock = new Object();
    public static volatile SharedEditableFactory instance;
}
