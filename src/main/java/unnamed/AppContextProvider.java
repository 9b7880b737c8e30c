/*
 * Factory that builds a new ya3 on each get. It pulls a Context and a v95 config from its two
 * injected providers, then passes the context and the config's f field to ya3.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;

public final class AppContextProvider implements Factory {

    public final Provider contextProvider;
    public final Provider configProvider;

    @Override
    public final Object get() {
        Context context = ((al3) contextProvider).get();
        v95 config = ((yx3) configProvider).get();
        return new ya3(context, config.f);
    }

    public AppContextProvider(al3 contextProvider, yx3 configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

}
