/*
 * Factory that assembles a c71 from five providers on each get. The two ef sources are fixed
 * instances taken from a51 and b51, and the other three are injected. Each get calls all five
 * providers in order before constructing.
 */
package unnamed;

import javax.inject.Provider;

public final class CompositeProvider implements Factory {

    public final Provider<ef> efProvider;
    public final Provider<ef> efOtherProvider;
    public final Provider<wu0> wu0Provider;
    public final Provider<y81> y81Provider;
    public final Provider<fg1> fg1Provider;

    @Override
    public final Object get() {
        ef efValue = efProvider.get();
        ef efOtherValue = efOtherProvider.get();
        wu0 wu0Value = wu0Provider.get();
        y81 y81Value = y81Provider.get();
        fg1 fg1Value = fg1Provider.get();
        return new c71(efValue, efOtherValue, wu0Value, y81Value, fg1Value);
    }

    public CompositeProvider(sl wu0Provider, z81 y81Provider, gg1 fg1Provider) {
        a51 efSource = a51.a.a;
        b51 efOtherSource = b51.a.a;
        this.efProvider = efSource;
        this.efOtherProvider = efOtherSource;
        // The cast through raw Provider is unchecked, so sl is assumed to yield wu0 values.
        this.wu0Provider = (Provider<wu0>) (Provider) wu0Provider;
        this.y81Provider = y81Provider;
        this.fg1Provider = fg1Provider;
    }

}
