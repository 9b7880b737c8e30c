// Stand-in for a Google Mobile Ads / Play services internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Transport {
    public Message createMessage() { return null; }

    public void dispatch(Message message, int code, ResultCallback callback) {}
}
