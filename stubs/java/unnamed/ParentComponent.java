// Stand-in for a Google Mobile Ads internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class ParentComponent {
    public InstanceProvider contextProvider, timeSourceProvider, telephonyProvider, versionInfoProvider, configProvider,
            cacheProvider, cacheConfigProvider, connectivityProvider, packageInfoProvider, taskRunnerProvider,
            applicationInfoProvider, settingsStoreProvider, preferencesProvider, flagsProvider, clientInfoProvider,
            adapterRegistryProvider, mediationProvider, mediationConfigProvider, idProvider, localeProvider,
            timeZoneProvider, audioProvider, extraSignalProvider, preferenceSignalProvider, cookieProvider,
            identifierProvider, advertisingIdProvider, adUnitInfoProvider, consentProvider, contentUrlProvider,
            aggregatorConfigProvider;
}
