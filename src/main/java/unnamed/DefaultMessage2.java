package unnamed;

public final class DefaultMessage2 extends MessageBuilder implements MessageFactory {

    public DefaultMessage2() {
        super(ProtoMessage2.getDefaultInstance());
    }

    public DefaultMessage2(int i) {
        super(ProtoMessage2.getDefaultInstance());
    }
}
