/*
 * Protocol buffer lite message with an int field and a long field that defaults to -1. A single
 * default instance is registered with the message base class when the class loads.
 */
package unnamed;

public final class ProtoMessage12 extends GeneratedMessageLite implements MessageFactory {

    private static final ProtoMessage12 DEFAULT_INSTANCE = new ProtoMessage12();
    private int type;
    private long timestamp = -1;

    public static ProtoMessage12 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Dispatches on method minus 1: 0 returns 1 as a byte, 2 the message info, 3 a new message, 4
     * a new builder and 5 the default instance; 1 or any other code returns null.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite message, int method) {
        Object result = null;
        switch (method - 1) {
            case 0:
                result = (byte) 1;
                break;
            case 1:
            default:
                break;
            case 2:
                ProtoMessage12 defaultInstance = DEFAULT_INSTANCE;
                result = new RawMessageInfo(defaultInstance, "", new Object[]{"", ""});
                break;
            case 3:
                result = new ProtoMessage12();
                break;
            case 4:
                result = new ProtoMessage12Builder();
                break;
            case 5:
                result = DEFAULT_INSTANCE;
                break;
        }

        return result;
    }

    static {
        registerDefaultInstance(ProtoMessage12.class, DEFAULT_INSTANCE);
    }
}
