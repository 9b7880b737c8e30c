/*
 * A message builder started from ProtoMessage2's default instance; the int argument is ignored, so
 * both constructors give the same start.
 */
package unnamed;

public final class ProtoMessage2Builder extends MessageBuilder implements MessageFactory {

    public ProtoMessage2Builder() {
        super(ProtoMessage2.getDefaultInstance());
    }

    public ProtoMessage2Builder(int i) {
        super(ProtoMessage2.getDefaultInstance());
    }
}
