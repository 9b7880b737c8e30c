package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class e7 implements lj0 {

    public static final e7 INSTANCE = new e7();
    public static final ws windowDescriptor;
    public static final ws logSourceMetricsDescriptor;
    public static final ws globalMetricsDescriptor;
    public static final ws appNamespaceDescriptor;

    @Override
    public final void a(Object object, Object object2) throws IOException {
        bf event = (bf) object;
        mj0 encoder = (mj0) object2;
        encoder.a(windowDescriptor, event.a);
        encoder.a(logSourceMetricsDescriptor, event.b);
        encoder.a(globalMetricsDescriptor, event.c);
        encoder.a(appNamespaceDescriptor, event.d);
    }

    static {
        HashMap map3 = c7.a(gp0.class, new x6(1));
        windowDescriptor = new ws("window", d7.a(map3));

        HashMap map2 = c7.a(gp0.class, new x6(2));
        logSourceMetricsDescriptor = new ws("logSourceMetrics", d7.a(map2));

        HashMap map1 = c7.a(gp0.class, new x6(3));
        globalMetricsDescriptor = new ws("globalMetrics", d7.a(map1));

        HashMap map = c7.a(gp0.class, new x6(4));
        appNamespaceDescriptor = new ws("appNamespace", d7.a(map));
    }

}
