/*
 * Creates a value based on kind. Kinds 0 and 1 build a new ContextService or ContextModule from
 * the context of source, which must then be an ApplicationContextProvider. Any other kind returns
 * the value field of source cast to ValueHolder.
 */
package unnamed;

import android.content.Context;

public final class ServiceFactory implements ValueSupplier {

  public final Object source;
  public final int kind;

  public ServiceFactory(int kind, Object source) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public Object create() {
    switch (kind) {
      case 0:
        {
          Context context = ((ApplicationContextProvider) source).getContext();

          return new ContextService(context);
        }

      case 1:
        {
          Context context = ((ApplicationContextProvider) source).getContext();

          return new ContextModule(context);
        }

      default:
        return ((ValueHolder) source).value;
    }
  }
}
