/*
 * Task that fills two long fields of the shared record from a reflective probe that returns an int
 * array, and optionally a third field. Both long fields are preset to -1, so they keep that value
 * if the call throws.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class StatsUpdateTask extends BaseTask {

    public StatsUpdateTask(TaskContext adapter, TaskScheduler taskScheduler, int retryCount) {
        super(adapter, "YC+pJVOZY25wDvtlWBPChLSjLU0iUh44DqTcbsbdAncZlcvrsOhFkSGXkkm3Hf4Z", "a17x9Lt/WQTGhUJAM6t8VqFWsXteADIsbbHvy7b7aMM=", taskScheduler, retryCount, 5);
    }

    @Override
    public final void applyValue() throws IllegalAccessException, InvocationTargetException {
        MessageBuilder builder = this.record;
        builder.ensureMutable();
        n22.A0((n22) builder.instance, -1L);
        builder = this.record;
        builder.ensureMutable();
        n22.B0((n22) builder.instance, -1L);
        // The array must hold at least three entries. When index 2 equals Integer.MIN_VALUE, S is
        // left unset; for example, {5, 7, MIN_VALUE} sets only A0 and B0.
        int[] output = (int[]) method.invoke(null, taskContext.context);
        synchronized (this.record) {
            builder = this.record;
            builder.ensureMutable();
            // The int entries are widened to long for A0 and B0.
            n22.A0((n22) builder.instance, output[0]);
            builder = this.record;
            builder.ensureMutable();
            n22.B0((n22) builder.instance, output[1]);
            int majorVersion = output[2];
            if (majorVersion != Integer.MIN_VALUE) {
                builder = this.record;
                builder.ensureMutable();
                n22.S((n22) builder.instance, majorVersion);
            }
        }
    }
}
