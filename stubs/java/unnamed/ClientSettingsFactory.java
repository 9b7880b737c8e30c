// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class ClientSettingsFactory {
    public ClientSettingsFactory(Object arg0, Object arg1, Object arg2, ManifestFactory arg3, Object arg4, Object arg5) {}
}
