// Stand-in for a Google Play services measurement internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class DeferredManager {
    public Dispatcher dispatcher;

    public static class Dispatcher {
        public void dispatch(TaskArgument argument) {}
    }
}
