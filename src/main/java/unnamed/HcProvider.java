package unnamed;

import java.util.concurrent.Executor;

public final class HcProvider implements Factory {
    public final Provider2 dataProvider;
    public final Provider2 xyProvider;
    public final Provider2 kzProvider;
    public final Provider2 qzProvider;
    public final Provider2 xProvider;

    public final Provider2 executorProvider;
    public final Provider2 x2Provider;
    public final Provider2 zp3Provider;
    public final Provider2 bg2Provider;
    public final Provider2 la3Provider;
    public final Provider2 o42Provider;
    public final Provider2 l04Provider;
    public final Provider2 ko4Provider;
    public final Provider2 pe5Provider;

    public final Provider2 be4Provider;
    public final Provider2 cd5Provider;
    public final Provider2 c34Provider;

    public HcProvider(Provider2 dataProvider,
                      Provider2 xyProvider,
                      Provider2 kzProvider,
                      Provider2 qzProvider,
                      Provider2 xProvider,
                      Provider2 executorProvider,
                      Provider2 x2Provider,
                      Provider2 zp3Provider,
                      Provider2 bg2Provider,
                      Provider2 la3Provider,
                      Provider2 o42Provider,
                      Provider2 l04Provider,
                      Provider2 ko4Provider,
                      Provider2 pe5Provider,
                      Provider2 be4Provider,
                      Provider2 cd5Provider,
                      Provider2 c34Provider) {
        this.dataProvider = dataProvider;
        this.xyProvider = xyProvider;
        this.kzProvider = kzProvider;
        this.qzProvider = qzProvider;
        this.xProvider = xProvider;
        this.executorProvider = executorProvider;
        this.x2Provider = x2Provider;
        this.zp3Provider = zp3Provider;
        this.bg2Provider = bg2Provider;
        this.la3Provider = la3Provider;
        this.o42Provider = o42Provider;
        this.l04Provider = l04Provider;
        this.ko4Provider = ko4Provider;
        this.pe5Provider = pe5Provider;
        this.be4Provider = be4Provider;
        this.cd5Provider = cd5Provider;
        this.c34Provider = c34Provider;
    }

    @Override
    public final Object get() {
        return new HcPayload(
                (DataValue) dataProvider.get(),
                (XyValue) xyProvider.get(),
                (KzValue) kzProvider.get(),
                (QzValue) qzProvider.get(),
                (XValue) xProvider.get(),
                (Executor) executorProvider.get(),
                (X2Value) x2Provider.get(),
                (ZpValue) zp3Provider.get(),
                (BgValue) bg2Provider.get(),
                (LaValue) la3Provider.get(),
                (OValue) o42Provider.get(),
                (LValue) l04Provider.get(),
                (KoValue) ko4Provider.get(),
                (PeValue) pe5Provider.get(),
                (BeValue) be4Provider.get(),
                (CdValue) cd5Provider.get(),
                (CValue) c34Provider.get());
    }
}
