package unnamed;

public final class ConfigProvider implements lc6 {
  public final Provider2 providerProvider;

  @Override
  public final Object get() {
    ae5 provider = (ae5) providerProvider.get();
    return new zd5(provider);
  }

  public ConfigProvider(Provider2 providerProvider) {
    this.providerProvider = providerProvider;
  }
}
