package unnamed;

public final class ProviderFactory implements lc6 {

  @Override
  public final Object get() {
    return new qc4();
  }
}
