package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class StatsUpdateTask extends h72 {

    public StatsUpdateTask(m52 adapter, l12 taskScheduler, int retryCount) {
        super(adapter, "YC+pJVOZY25wDvtlWBPChLSjLU0iUh44DqTcbsbdAncZlcvrsOhFkSGXkkm3Hf4Z", "a17x9Lt/WQTGhUJAM6t8VqFWsXteADIsbbHvy7b7aMM=", taskScheduler, retryCount, 5);
    }

    @Override
    public final void a() throws IllegalAccessException, InvocationTargetException {
        k66 builder = this.d;
        builder.i();
        n22.A0((n22) builder.q, -1L);
        builder = this.d;
        builder.i();
        n22.B0((n22) builder.q, -1L);
        int[] output = (int[]) e.invoke(null, a.a);
        synchronized (this.d) {
            builder = this.d;
            builder.i();
            n22.A0((n22) builder.q, output[0]);
            builder = this.d;
            builder.i();
            n22.B0((n22) builder.q, output[1]);
            int majorVersion = output[2];
            if (majorVersion != Integer.MIN_VALUE) {
                builder = this.d;
                builder.i();
                n22.S((n22) builder.q, majorVersion);
            }
        }
    }
}
