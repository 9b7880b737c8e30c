/*
 * Protocol buffer lite message that carries a byte payload and two int codes, state and version.
 * The static setters write these fields directly. The enum getters translate the stored codes into
 * other numbers, with 1 as the fallback. dynamicMethod answers the message base class's method
 * codes. A single default instance is registered when the class loads, and both static accessors
 * return it.
 */
package unnamed;

public final class ProtoMessage16 extends GeneratedMessageLite implements MessageFactory {

    private static final ProtoMessage16 DEFAULT_INSTANCE = new ProtoMessage16();
    private Bytes data;
    private int state;

    private int version;

    public ProtoMessage16() {
        // The payload starts as the Bytes.EMPTY constant rather than null, so a fresh message
        // reports an empty payload.
        this.data = Bytes.EMPTY;
    }

    public static void setState(ProtoMessage16 message) {
        message.state = 2;
    }

    public static void setVersion(ProtoMessage16 message) {
        // Stores what ProtoEnums.toValue maps 5 to, not 5 itself.
        message.version = ProtoEnums.toValue(5);
    }

    public static void setData(ProtoMessage16 message, ByteValue data) {
        message.data = data;
    }

    public static ProtoMessage16Builder newBuilder() {
        return (ProtoMessage16Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final Bytes getData() {
        return this.data;
    }

    /**
     * Maps stored state codes 0, 2, 3, 4 and 5 to 2, 4, 5, 6 and 7. State 1 or any unknown code
     * gives 0, which the return turns into 1. Example: setState stores 2, so this returns 4.
     */
    public final int getStateEnum() {
        int value;
        switch (this.state) {
            case 0:
                value = 2;
                break;
            case 1:
            default:
                value = 0;
                break;
            case 2:
                value = 4;
                break;
            case 3:
                value = 5;
                break;
            case 4:
                value = 6;
                break;
            case 5:
                value = 7;
        }

        return value != 0 ? value : 1;
    }

    /**
     * Unlike the state mapping, version 1 maps to 3 here; codes 0 to 5 give 2 to 7, and anything
     * else ends up as 1.
     */
    public final int getVersionEnum() {
        int value;
        switch (this.version) {
            case 0:
                value = 2;
                break;
            case 1:
                value = 3;
                break;
            case 2:
                value = 4;
                break;
            case 3:
                value = 5;
                break;
            case 4:
                value = 6;
                break;
            case 5:
                value = 7;
                break;
            default:
                value = 0;
        }

        return value != 0 ? value : 1;
    }

    /**
     * Same dispatch as for other messages; method minus 1 equal to 2 gives message info with three
     * entries, and 4 gives a builder created with argument 0.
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
                ProtoMessage16 defaultInstance = DEFAULT_INSTANCE;
                result = new RawMessageInfo(defaultInstance, "", new Object[]{"", "", ""});
                break;
            case 3:
                result = new ProtoMessage16();
                break;
            case 4:
                result = new ProtoMessage16Builder(0);
                break;
            case 5:
                result = DEFAULT_INSTANCE;
                break;
        }

        return result;
    }

    public static ProtoMessage16 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessage16 getInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        registerDefaultInstance(ProtoMessage16.class, DEFAULT_INSTANCE);
    }
}
