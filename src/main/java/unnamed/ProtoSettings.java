/*
 * Message class holding an int, two byte strings and a boolean, with a bit field that records
 * which fields were set. Static setters write a field together with its presence bit. Getters
 * return the stored value, and an unset byte field reads as Bytes.EMPTY. newMessage answers
 * per-variant requests. A shared default instance is created and registered in the static
 * initializer.
 */
package unnamed;

public final class ProtoSettings extends TaskResult implements ResultProvider {
    private static final ProtoSettings DEFAULT_INSTANCE;
    /**
     * Presence bits are 1 for value, 2 for firstBytes, 4 for secondBytes and 8 for flag. For
     * example, setValue(m, 0) still sets bit 1.
     */
    private int bitField;
    private int value;

    private Bytes firstBytes;
    private Bytes secondBytes;

    private boolean flag;

    public static ProtoBuilder newBuilder() { return (ProtoBuilder)DEFAULT_INSTANCE.createBuilder(); }

    public final Bytes getFirstBytes() {
        Bytes storage = firstBytes;
        if (storage == null) storage = Bytes.EMPTY;
        return storage;
    }

    public final Bytes getSecondBytes() {
        Bytes storage = secondBytes;
        if (storage == null) storage = Bytes.EMPTY;
        return storage;
    }

    public static void setValue(ProtoSettings instance, int value) {
        instance.bitField |= 1;
        instance.value = value;
    }

    public static void setFirstBytes(ProtoSettings instance, Bytes value) {
        instance.firstBytes = value;
        instance.bitField |= 2;
    }

    public static void setSecondBytes(ProtoSettings instance, Bytes value) {
        instance.secondBytes = value;
        instance.bitField |= 4;
    }

    public static void setFlag(ProtoSettings instance, boolean value) {
        instance.bitField |= 8;
        instance.flag = value;
    }

    /**
     * Presence comes from the bits, not the values, so hasFlag is true after setFlag(m, false).
     */
    public final boolean hasValue() { return (bitField & 1) != 0; }
    public final boolean hasFlag() { return (bitField & 8) != 0; }
    public final boolean hasSecondBytes() { return (bitField & 4) != 0; }
    public final int value() { return value; }
    public final boolean flag() { return flag; }

    @Override
    public final Object newMessage(int variant) {
        // Variant 1 gives byte 1, 3 a RawMessageInfo over the default instance, 4 a new empty
        // message, 5 a new builder and 6 the shared default; any other variant gives null.
        switch (variant) {
            case 1:
                return (byte) 1;
            case 3:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return new ProtoSettings();
            case 5:
                return new ProtoBuilder(0);
            case 6:
                return DEFAULT_INSTANCE;
        }
        return null;
    }

    public static ProtoSettings getDefaultInstance() { return DEFAULT_INSTANCE; }

    static {
        // Runs once at class load, so the default exists before newBuilder or getDefaultInstance
        // can be called.
        DEFAULT_INSTANCE = new ProtoSettings();
        TaskResult.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }
}
