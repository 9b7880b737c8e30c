/*
 * Runnable with two modes chosen by the constructor. Mode 0 hands the argument to the owner's
 * worker dispatcher. Mode 1 resolves a value from the owner's registry for the current session id
 * and stores it in an AtomicReference. In mode 1 the reference also serves as a monitor, so a
 * thread waiting on it wakes once the value is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredTask implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object argument;

    public DeferredTask(Owner owner, AtomicReference reference) {
        this.taskId = 1;
        this.argument = owner;
        this.target = reference;
    }

    public DeferredTask(TaskOwner owner, TaskArgument argument) {
        this.taskId = 0;
        this.target = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int taskId = this.taskId;
        switch (taskId) {
            case 0:
                DeferredManager deferredManager = ((TaskOwner)target).worker;
                deferredManager.dispatcher.dispatch((TaskArgument)argument);
                return;
            default:
                // notify sits in finally, so a waiting thread wakes even if resolve throws; in
                // that case the reference keeps its old value.
                synchronized((AtomicReference)target) {
                    try {
                        AtomicReference atomicReference = (AtomicReference)target;
                        Object object = argument;
                        Object deferredValue = ((Owner)object).core.registry.resolve(((Owner)object).core.session().id(), Keys.DEFAULT_KEY);
                        atomicReference.set(deferredValue);
                    }
                    finally {
                        ((AtomicReference)target).notify();
                    }
                }
                return;
        }
    }
}
