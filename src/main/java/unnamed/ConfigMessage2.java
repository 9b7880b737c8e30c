/*
 * Protobuf-lite style message with three int fields. Each static setter stores its value and ORs a
 * presence bit: 1, 2 or 4. The static initializer creates a default instance and registers it.
 * newBuilder asks that instance for a builder. dynamicMethod answers numbered framework requests
 * with a flag byte, schema info, a fresh message, a builder or the default instance.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessageLite implements MessageFactory {
    private static final ConfigMessage2 defaultInstance;

    public static void setFirstValue(ConfigMessage2 configMessage2, int first) {
        configMessage2.firstValue = first;
        // The presence bits are ORed, so setting the same field twice leaves a single bit; setting
        // all three fields gives 7.
        configMessage2.presenceBits |= 1;
    }

    static {
        defaultInstance = new ConfigMessage2();
        registerDefaultInstance(ConfigMessage2.class, defaultInstance);
    }


    public static void setSecondValue(ConfigMessage2 configMessage2, int second) {
        configMessage2.secondValue = second;
        configMessage2.presenceBits |= 2;
    }

    public static void setThirdValue(ConfigMessage2 configMessage2, int third) {
        configMessage2.thirdValue = third;
        configMessage2.presenceBits |= 4;
    }


    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) defaultInstance.createBuilder();
    }

    private int firstValue;
    private int secondValue;
    private int thirdValue;

    private int presenceBits;

    @Override
    public final Object dynamicMethod(GeneratedMessageLite generatedMessageLite, int i) {
        // Request codes are shifted down by one. For example, i = 4 reaches case 3 and returns a
        // new empty message, while i = 2 (case 1) and unknown codes fall through to null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(
                        defaultInstance,
                        "",
                        new Object[]{"", "", "", ""});
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigBuilder(0);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

    public static ConfigMessage2 getDefaultInstance() {
        return defaultInstance;
    }
}
