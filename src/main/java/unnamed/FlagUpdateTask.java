/*
 * Task that writes a boolean probe result into the shared record builder. The field is first set
 * to 3, then overwritten with 2 when the reflective call returns true and with 1 when it returns
 * false.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class FlagUpdateTask extends BaseTask {
    public FlagUpdateTask(TaskContext taskContext, TaskScheduler taskScheduler, int priority) {
        super(taskContext, "n8eevinWOirOSPZe75LOlEw/rjd2yNw2EibrKlsvfLNOq/qV6IorYV+yJwJVSrU8", "z60w6+pWlGB4RCxkD/LDTBZ25WofjghjXXagNVA9cCM=", taskScheduler, priority, 48);
    }

    @Override
    public final void applyValue() throws IllegalAccessException, InvocationTargetException {
        MessageBuilder builder = this.record;
        builder.ensureMutable();
        n22.l0((n22) builder.instance, 3);
        // If invoke throws, the field stays at 3 and the exception propagates. A null result
        // throws on unboxing.
        boolean bool = (Boolean) method.invoke(null, taskContext.context);
        // Only the final write is synchronized on record; the preset write above is not.
        synchronized (this.record) {
            if (bool) {
                builder = this.record;
                builder.ensureMutable();
                n22.l0((n22) builder.instance, 2);
            } else {
                builder = this.record;
                builder.ensureMutable();
                n22.l0((n22) builder.instance, 1);
            }
        }
    }
}
