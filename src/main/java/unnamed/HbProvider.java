package unnamed;

public final class HbProvider implements Factory {
    public final Provider2 dataProvider;
    public final Provider2 xyProvider;
    public final Provider2 kzProvider;
    public final Provider2 qzProvider;
    public final Provider2 xProvider;
    public final Provider2 cProvider;

    public HbProvider(Provider2 dataProvider,
                      Provider2 xyProvider,
                      Provider2 kzProvider,
                      Provider2 qzProvider,
                      Provider2 xProvider,
                      Provider2 cProvider) {
        this.dataProvider = dataProvider;
        this.xyProvider = xyProvider;
        this.kzProvider = kzProvider;
        this.qzProvider = qzProvider;
        this.xProvider = xProvider;
        this.cProvider = cProvider;
    }

    @Override
    public final Object get() {
        return new HbPayload(
                (DataValue) dataProvider.get(),
                (XyValue) xyProvider.get(),
                (KzValue) kzProvider.get(),
                (QzValue) qzProvider.get(),
                (XValue) xProvider.get(),
                (CValue) cProvider.get());
    }
}
