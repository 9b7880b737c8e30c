// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import android.content.Context;
import javax.inject.Provider;

public class ApplicationContextProvider implements Provider {
    public Context provide() { return null; }
    public Context getContext() { return null; }
    public Object get() { return null; }
}
