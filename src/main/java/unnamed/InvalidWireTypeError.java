/*
 * Protocol buffer parsing exception with a fixed message about invalid wire types.
 */
package unnamed;

public final class InvalidWireTypeError extends InvalidProtocolBufferException {
    public InvalidWireTypeError() {
        super("Protocol message tag had invalid wire type.");
    }
}
