// Stand-in for a protobuf-lite internal type (not served); declares only the members the bundled pieces call.
package unnamed;

public abstract class GeneratedMessageLite {
    public static void registerDefaultInstance(Class type, GeneratedMessageLite defaultInstance) {}
    public static GeneratedMessageLite parseFrom(GeneratedMessageLite message, ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException { return message; }
    public static GeneratedMessageLite parseFrom(GeneratedMessageLite message, Bytes bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException { return message; }
    public Object createBuilder() { return null; }
    public abstract Object dynamicMethod(GeneratedMessageLite message, int method);
}
