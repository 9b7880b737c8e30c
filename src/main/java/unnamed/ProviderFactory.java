/*
 * Factory that returns a new qc4 on every get call, with no caching.
 */
package unnamed;

public final class ProviderFactory implements Factory {

  @Override
  public final Object get() {
    return new qc4();
  }
}
