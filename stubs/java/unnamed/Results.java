// Stand-in for an IAB Open Measurement SDK type (shaded in Google Mobile Ads) (not served); declares only the members the bundled pieces call.
package unnamed;

public class Results {
    public static Object wrap(ResultPayload payload) { return null; }
}
