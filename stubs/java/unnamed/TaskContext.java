// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class TaskContext {
    public Object context;
}
