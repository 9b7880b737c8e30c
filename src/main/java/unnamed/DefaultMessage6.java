package unnamed;

public final class DefaultMessage6 extends MessageBuilder implements MessageFactory {

    public DefaultMessage6() {
        super(ProtoMessage6.getDefaultInstance());
    }

    public DefaultMessage6(int i) {
        super(ProtoMessage6.getDefaultInstance());
    }
}
