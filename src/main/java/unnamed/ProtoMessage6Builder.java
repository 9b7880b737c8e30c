/*
 * A message builder started from ProtoMessage6's default instance; the int argument is ignored, so
 * both constructors give the same start.
 */
package unnamed;

public final class ProtoMessage6Builder extends MessageBuilder implements MessageFactory {

    public ProtoMessage6Builder() {
        super(ProtoMessage6.getDefaultInstance());
    }

    public ProtoMessage6Builder(int i) {
        super(ProtoMessage6.getDefaultInstance());
    }
}
