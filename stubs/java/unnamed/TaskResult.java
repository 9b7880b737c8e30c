// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class TaskResult {
    public static void registerDefaultInstance(Class type, TaskResult defaultInstance) {}

    public Object createBuilder() { return null; }

    public TaskResult getResult() { return null; }

    public abstract Object newMessage(int variant);
}
