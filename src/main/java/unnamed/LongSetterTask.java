/*
 * Task that, when it has a parent TaskState, passes the parent's value through a reflected static
 * method and stores the returned long as a time on the record's TimeStore instance. The value is
 * captured once at construction, so applyValue ignores later changes to the parent.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class LongSetterTask extends BaseTask {

    public final TaskState parent;

    public long lastValue;

    public LongSetterTask(
            TaskContext taskContext,
            TaskScheduler taskScheduler,
            int taskGroup,
            TaskState parent
    ) {
        super(taskContext, "yXY8/mGMSUXAD/doic4NhOcSiaIXIqWtQGozx2RibPkZkGDEn3zdgJKu8ncuIp2B", "lomf+VO0Ecj7WivSbw6aVWdgbo/lmDysFNgyXwY+gTY=", taskScheduler, taskGroup, 53);

        this.parent = parent;

        if (parent != null) {
            // A parent value of -2 or lower with no result is rewritten to -3, e.g. -5 becomes -3,
            // while -1 is kept.
            if (parent.value <= -2L && parent.getResult() == null) {
                parent.value = -3L;
            }

            this.lastValue = parent.value;
        }
    }

    @Override
    public final void applyValue() throws IllegalAccessException, InvocationTargetException {
        if (this.parent != null) {
            MessageBuilder record = this.record;

            // method is invoked statically with lastValue; a null return fails when unboxed to
            // long.
            long value = (Long) method.invoke(null, this.lastValue);

            record.ensureMutable();

            TimeStore.setTime((TimeStore) record.instance, value);
        }
    }
}
