// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class AdRequestResult {
    public Response response;

    public static class Response {
        public Settings settings;
    }

    public static class Settings {
        public int configValue;
    }
}
