// Stand-in for a Google Play services SafeParcelable/binder type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ObjectUnwrapper {
    public static Object unwrap(ObjectWrapperApi wrapper) { return null; }
}
