/*
 * Carries the five parts of one send, set once in the constructor and returned by the
 * SendRequestBase getters. equals and hashCode combine all five parts. So two requests built from
 * equal parts compare equal and hash alike.
 */
package unnamed;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Immutable value object holding five fields. equals and hashCode dereference every field, so all
 * five must be non-null.
 */
public final class TransportSendRequest extends SendRequestBase {

    public final TransportContext transportContext;
    public final String transportName;
    public final Event<?> event;
    public final Transformer transformer;
    public final Encoding encoding;

    public TransportSendRequest(
            TransportContext transportContext,
            String transportName,
            Event<?> event,
            Transformer transformer,
            Encoding encoding) {
        // Arguments are stored as given, with no null checks. A null passes here and only fails,
        // as a NullPointerException, once equals or hashCode reaches that field.
        this.transportContext = transportContext;
        this.transportName = transportName;
        this.event = event;
        this.transformer = transformer;
        this.encoding = encoding;
    }

    @Override
    public final TransportContext getTransportContext() {
        return transportContext;
    }

    @Override
    public final String getTransportName() {
        return transportName;
    }

    @Override
    public final Event<?> getEvent() {
        return event;
    }

    @Override
    public final Transformer getTransformer() {
        return transformer;
    }

    @Override
    public final Encoding getEncoding() {
        return encoding;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any SendRequestBase and compares it through its getters, not only instances of
        // this class.
        if (o instanceof SendRequestBase) {
            SendRequestBase that = (SendRequestBase) o;
            // The fields are compared in order, and && stops at the first difference, so the other
            // object's later getters are then not called.
            return transportContext.equals(that.getTransportContext())
                    && transportName.equals(that.getTransportName())
                    && event.equals(that.getEvent())
                    && transformer.equals(that.getTransformer())
                    && encoding.equals(that.getEncoding());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starting from 1, each field multiplies by 1000003 and then XORs in that field's hash.
        // Overflow wraps silently, and the field order changes the result.
        int h$ = 1;
        // The first multiply turns 1 into 1000003, so the first hash is XORed into 1000003 and not
        // into 0. If a field's hash is 0, its step only multiplies.
        h$ *= 1000003;
        h$ ^= transportContext.hashCode();
        h$ *= 1000003;
        h$ ^= transportName.hashCode();
        h$ *= 1000003;
        h$ ^= event.hashCode();
        h$ *= 1000003;
        h$ ^= transformer.hashCode();
        h$ *= 1000003;
        h$ ^= encoding.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as "null", so toString still works where equals
        // and hashCode would throw. The prefix is "SendRequest{", not this class's name.
        return "SendRequest{"
                + "transportContext=" + transportContext
                + ", "
                + "transportName=" + transportName
                + ", "
                + "event=" + event
                + ", "
                + "transformer=" + transformer
                + ", "
                + "encoding=" + encoding
                + "}";
    }

}
