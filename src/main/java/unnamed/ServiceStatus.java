/*
 * Protocol buffer lite message with an int code and a second int field. One default instance is
 * created when the class loads and registered with GeneratedMessageLite. newBuilder and parseFrom
 * both start from that instance. dynamicMethod is the hook that returns message metadata, new
 * instances, builders and the default instance.
 */
package unnamed;

public final class ServiceStatus extends GeneratedMessageLite implements MessageFactory {
    private static final ServiceStatus DEFAULT_INSTANCE;
    private int code;
    private int zze;

    static {
        ServiceStatus instance = new ServiceStatus();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ServiceStatus.class, instance);
    }

    public static ServiceStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ServiceStatusBuilder newBuilder() {
        return (ServiceStatusBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Static setter that writes straight into the given message's field.
     */
    public static void setCode(ServiceStatus status, int code) {
        status.code = code;
    }

    public static ServiceStatus parseFrom(ByteString byteString, ExtensionRegistryLite registry)
            throws InvalidProtocolBufferException {
        return (ServiceStatus) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, registry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite instance, int i) {
        // The selector is shifted down by one. So 1 gives 1, 3 the message info, 4 a new
        // ServiceStatus, 5 a builder and 6 the default instance, while 2 or any other value gives
        // null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        if (i2 == 3) {
            return new ServiceStatus();
        }
        if (i2 == 4) {
            return new ServiceStatusBuilder(0);
        }
        return i2 != 5 ? null : DEFAULT_INSTANCE;
    }

    public final int getCode() {
        return code;
    }
}
