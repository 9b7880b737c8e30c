// Stand-in for a Dagger factory or provider type of Google Mobile Ads (not served); declares only the members the bundled pieces call.
package unnamed;

import javax.inject.Provider;

public class a51 implements Provider<ef> {
    public ef get() { return null; }

    public static class a {
        public static final a51 a = null;
    }
}
