// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public interface ErrorMapper {
    default FutureResult mapError(Object error) { return null; }
    default Task3 load(Object input) throws AdWebViewException { return null; }
}
