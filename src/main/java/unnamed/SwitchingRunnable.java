/*
 * Runs one of three actions, chosen by kind: 0 calls c("firstFrameRendered") on the target, 1
 * hands a new we3(1, task) to the target's executor c, and any other kind calls p(). The target
 * must have the type that matches its kind, or the cast throws.
 */
package unnamed;

public final class SwitchingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchingRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ye3) target).c("firstFrameRendered");
                break;
            case 1:
                xc4 task = (xc4) target;
                task.c.execute(new we3(1, task));
                break;
            default:
                ((mv4) target).p();
        }
    }
}
