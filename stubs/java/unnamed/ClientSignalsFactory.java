// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

public class ClientSignalsFactory {
    public ClientSignalsFactory(Object arg0, StorageFactory arg1, ClientSettingsFactory arg2) {}
}
