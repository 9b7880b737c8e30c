/*
 * A protobuf-lite message with an optional ConfigEntry and an int flags field. The static helpers
 * write those fields directly on a given instance. parseFrom and newBuilder work from the shared
 * DEFAULT_INSTANCE, and dynamicMethod answers the runtime's numbered method requests.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite implements MessageFactory {
    public static void setConfig(ConfigMessage configMessage, ConfigEntry config) {
        // getClass() throws NullPointerException for a null entry, so a null is never stored.
        config.getClass();
        configMessage.config = config;
    }

    public static void clearFlags(ConfigMessage configMessage) {
        configMessage.flags = 0;
    }

    public static ConfigMessage parseFrom(Bytes input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        return (ConfigMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final ConfigEntry getConfig() {
        ConfigEntry config = this.config;
        // An unset config reads as the ConfigEntry default instance, so callers never get null.
        return config == null ? ConfigEntry.getDefaultInstance() : config;
    }

    public final int getFlags() {
        return this.flags;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite message, int i) {
        // The code is shifted to start at zero: code 4 lands on case 3 and returns a fresh
        // message, and code 5 returns a builder.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            case 6:
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private ConfigEntry config;
    private int flags;

    static {
        // Runs at class load, so the default instance is registered before any parse or builder
        // call needs it.
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }
}
