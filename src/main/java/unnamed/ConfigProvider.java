/*
 * Factory whose get pulls a value from the injected provider, casts it to ae5 and wraps it in a
 * new zd5 on every call.
 */
package unnamed;

import javax.inject.Provider;

public final class ConfigProvider implements Factory {
  public final Provider providerProvider;

  @Override
  public final Object get() {
    ae5 provider = (ae5) providerProvider.get();
    return new zd5(provider);
  }

  public ConfigProvider(Provider providerProvider) {
    this.providerProvider = providerProvider;
  }
}
