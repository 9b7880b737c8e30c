/*
 * Protocol buffer lite message with one int field, flags. When the class loads it creates and
 * registers a single default instance. getDefaultInstance and getSharedInstance both return that
 * instance, and newBuilder makes builders from it. setDefaultFlags sets flags to 16 on the message
 * it is given.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageLite implements MessageFactory {
    private static final SettingsProto DEFAULT_INSTANCE;
    private int flags;

    static {
        SettingsProto instance = new SettingsProto();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(SettingsProto.class, instance);
    }

    public static SettingsProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsProtoBuilder newBuilder() {
        return (SettingsProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setDefaultFlags(SettingsProto self) {
        self.flags = 16;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite instance, int i) {
        // The selector minus one picks the answer. So 1 gives 1, 3 the message info, 4 a new
        // SettingsProto, 5 a builder and 6 the default instance, while 2 or any other value gives
        // null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        if (i2 == 3) {
            return new SettingsProto();
        }
        if (i2 == 4) {
            return new SettingsProtoBuilder(0);
        }
        return i2 != 5 ? null : DEFAULT_INSTANCE;
    }

    public static SettingsProto getSharedInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getFlags() {
        return flags;
    }
}
