/*
 * A protocol buffer lite message holding experiment settings, registered with GeneratedMessageLite
 * under one shared default instance. dynamicMethod answers the runtime's requests by method
 * number, returning the initialization status, a schema descriptor, new instances, builders or the
 * default instance.
 */
package unnamed;

public final class ExperimentFlags extends GeneratedMessageLite implements MessageFactory {
    private static final ExperimentFlags DEFAULT_INSTANCE = new ExperimentFlags();
    private boolean active;
    private boolean cached;
    private int count;
    private ProtobufList defaultList = ProtobufArrayList.EMPTY_LIST;
    private boolean enabled;
    private int flags;
    private int level;
    private ProtobufList list;
    private String key;
    private String name;
    private boolean required;
    private boolean visible;
    private double ratio;
    private String tag;
    private String value;

    static {
        GeneratedMessageLite.registerDefaultInstance(ExperimentFlags.class, DEFAULT_INSTANCE);
    }

    public ExperimentFlags() {
        this.name = "";
        this.value = "";
        // level starts at 4 rather than zero, and list begins as the shared empty list.
        this.level = 4;
        this.defaultList = ProtobufArrayList.EMPTY_LIST;
        this.key = "";
        this.tag = "";
        this.list = this.defaultList;
    }

    public static ExperimentFlags getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite message, int method) {
        // Shifting down by one maps the method numbers to indexes. Method 1 returns the status
        // byte, method 3 the schema, method 4 a new message, method 5 a builder and method 6 the
        // default instance; method 2 and any other number return null.
        int index = method - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        return index != 5 ? null : DEFAULT_INSTANCE;
                    }

                    return new FlagsBuilder(0);
                }

                return new ExperimentFlags();
            }

            // Builds the schema descriptor handed to RawMessageInfo together with the default
            // instance.
            Object[] objects = new Object[]{"", "", "", ub6.a, "", "", "", "", "", "", tb6.class, "", "", sb6.a, "", "", "", ""};
            ExperimentFlags defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
        } else {
            // Method 1 reports the message as initialized by returning the byte 1.
            return (byte) 1;
        }
    }
}
