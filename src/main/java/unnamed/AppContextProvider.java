package unnamed;

import android.content.Context;

public final class AppContextProvider implements lc6 {

    public final wc6 contextProvider;
    public final wc6 configProvider;

    @Override
    public final Object b() {
        Context context = ((al3) contextProvider).a();
        v95 config = ((yx3) configProvider).a();
        return new ya3(context, config.f);
    }

    public AppContextProvider(al3 contextProvider, yx3 configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

}
