/*
 * Factory that builds a new HbPayload on every get call from six injected providers. Each provider
 * is queried once per call, and its result is cast to the matching value type. A provider that
 * yields the wrong type causes a ClassCastException.
 */
package unnamed;

import javax.inject.Provider;

public final class HbProvider implements Factory {
    public final Provider dataProvider;
    public final Provider xyProvider;
    public final Provider kzProvider;
    public final Provider qzProvider;
    public final Provider xProvider;
    public final Provider cProvider;

    public HbProvider(Provider dataProvider,
                      Provider xyProvider,
                      Provider kzProvider,
                      Provider qzProvider,
                      Provider xProvider,
                      Provider cProvider) {
        this.dataProvider = dataProvider;
        this.xyProvider = xyProvider;
        this.kzProvider = kzProvider;
        this.qzProvider = qzProvider;
        this.xProvider = xProvider;
        this.cProvider = cProvider;
    }

    @Override
    public final Object get() {
        // Arguments are evaluated left to right, so the providers are queried in this order; the
        // order must match the HbPayload constructor's parameters.
        return new HbPayload(
                (DataValue) dataProvider.get(),
                (XyValue) xyProvider.get(),
                (KzValue) kzProvider.get(),
                (QzValue) qzProvider.get(),
                (XValue) xProvider.get(),
                (CValue) cProvider.get());
    }
}
