/*
 * Factory that assembles a new HcPayload on each get call from seventeen injected providers. Each
 * provider is queried once per call, in constructor order, and its result is cast to the matching
 * parameter type. The first five providers and their casts match those in HbProvider. An Executor
 * provider follows, then eleven more value providers. Nothing is cached here, so any instance
 * reuse depends on the providers themselves.
 */
package unnamed;

import java.util.concurrent.Executor;
import javax.inject.Provider;

public final class HcProvider implements Factory {
    public final Provider dataProvider;
    public final Provider xyProvider;
    public final Provider kzProvider;
    public final Provider qzProvider;
    public final Provider xProvider;

    /**
     * Supplies the Executor passed as the payload's sixth argument; its result is cast to
     * Executor.
     */
    public final Provider executorProvider;
    public final Provider x2Provider;
    public final Provider zp3Provider;
    public final Provider bg2Provider;
    public final Provider la3Provider;
    public final Provider o42Provider;
    public final Provider l04Provider;
    public final Provider ko4Provider;
    public final Provider pe5Provider;

    public final Provider be4Provider;
    public final Provider cd5Provider;
    public final Provider c34Provider;

    /**
     * Stores each provider under the field of the same name. No provider is queried until get
     * runs.
     */
    public HcProvider(Provider dataProvider,
                      Provider xyProvider,
                      Provider kzProvider,
                      Provider qzProvider,
                      Provider xProvider,
                      Provider executorProvider,
                      Provider x2Provider,
                      Provider zp3Provider,
                      Provider bg2Provider,
                      Provider la3Provider,
                      Provider o42Provider,
                      Provider l04Provider,
                      Provider ko4Provider,
                      Provider pe5Provider,
                      Provider be4Provider,
                      Provider cd5Provider,
                      Provider c34Provider) {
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
        // A provider whose result cannot be cast to its slot's type makes the whole get throw
        // ClassCastException, and no payload is built.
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
