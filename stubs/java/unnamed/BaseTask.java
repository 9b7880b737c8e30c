// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class BaseTask {
    public TaskContext taskContext;
    public MessageBuilder record;
    public java.lang.reflect.Method method;

    public BaseTask(TaskContext context, String className, String methodName, TaskScheduler scheduler, int group, int id) {}

    public abstract void applyValue() throws IllegalAccessException, java.lang.reflect.InvocationTargetException;
}
