// Stand-in for a Firebase datatransport type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public abstract class SendRequestBase {
    public abstract TransportContext getTransportContext();

    public abstract String getTransportName();

    public abstract Event<?> getEvent();

    public abstract Transformer getTransformer();

    public abstract Encoding getEncoding();
}
