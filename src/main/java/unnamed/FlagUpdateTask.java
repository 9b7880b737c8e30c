package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class FlagUpdateTask extends h72 {
    public FlagUpdateTask(m52 taskContext, l12 taskScheduler, int priority) {
        super(taskContext, "n8eevinWOirOSPZe75LOlEw/rjd2yNw2EibrKlsvfLNOq/qV6IorYV+yJwJVSrU8", "z60w6+pWlGB4RCxkD/LDTBZ25WofjghjXXagNVA9cCM=", taskScheduler, priority, 48);
    }

    @Override
    public final void a() throws IllegalAccessException, InvocationTargetException {
        k66 builder = this.d;
        builder.i();
        n22.l0((n22) builder.q, 3);
        boolean bool = (Boolean) e.invoke(null, a.a);
        synchronized (this.d) {
            if (bool) {
                builder = this.d;
                builder.i();
                n22.l0((n22) builder.q, 2);
            } else {
                builder = this.d;
                builder.i();
                n22.l0((n22) builder.q, 1);
            }
        }
    }
}
