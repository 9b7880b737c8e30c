// Stand-in for a Kotlin library internal type (not public in kotlin-stdlib); declares only the members the bundled pieces call.
package unnamed;

public abstract class ThreadHolder {
    public abstract Thread getThread();
}
