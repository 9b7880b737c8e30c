/*
 * ContextWrapper subclass with a static helper that resolves a context. A SafeContextWrapper
 * yields its base context. Any other context yields its application context, or the context itself
 * when that is null.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

public final class SafeContextWrapper extends ContextWrapper {

  protected SafeContextWrapper() {
    super(null);
  }

  /**
   * The context argument must be non-null, since getApplicationContext is called on it directly.
   */
  public static Context getBaseOrApplicationContext(Context context) {
    if (!(context instanceof SafeContextWrapper)) {
      Context applicationContext = context.getApplicationContext();
      if (applicationContext == null) {
        return context;
      }
      return applicationContext;
    }
    return ((SafeContextWrapper) context).getBaseContext();
  }

  @Override
  public Context getApplicationContext() {
    throw null;
  }

  @Override
  public synchronized ApplicationInfo getApplicationInfo() {
    throw null;
  }

  @Override
  public synchronized String getPackageResourcePath() {
    throw null;
  }

  @Override
  public synchronized String getPackageName() {
    throw null;
  }

  @Override
  public synchronized void startActivity(Intent intent) {
    throw null;
  }
}
