// Stand-in for a library type shared by several fragment batches (kernel, D.md 4.0); declares only the members the bundled pieces call.
package unnamed;

public class ResultCallback {
    public ResultCallback(Message message, Response response) {}
}
