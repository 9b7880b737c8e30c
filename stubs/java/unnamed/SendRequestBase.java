// Stand-in for datatransport's SendRequest (package-private in transport-runtime); declares only the members the bundled pieces call.
package unnamed;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

public abstract class SendRequestBase {
    public abstract TransportContext getTransportContext();

    public abstract String getTransportName();

    public abstract Event<?> getEvent();

    public abstract Transformer getTransformer();

    public abstract Encoding getEncoding();
}
