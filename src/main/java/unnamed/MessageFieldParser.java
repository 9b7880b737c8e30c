/*
 * Merges one already-read wire field into a field set by splitting the tag into field number and
 * wire type. It dispatches to the abstract add methods, which subclasses implement over their own
 * field-set type. A start-group tag recurses over the nested fields into a new set until an
 * end-group tag or end of input, then checks that the closing tag matches. The remaining abstract
 * methods give subclasses access to a message's fields for sizing, merging and writing.
 */
package unnamed;

import java.io.IOException;

public abstract class MessageFieldParser {

    public final boolean mergeFieldFrom(Object unknownFields, FieldReader input)
            throws IOException {
        final int tag = input.tag;
        // Example: tag 26 gives field number 26 >>> 3 = 3 and wire type 26 & 7 = 2,
        // length-delimited.
        final int fieldNumber = tag >>> 3;
        // The low three bits of the tag hold the wire type.
        switch (tag & 7) {
            case 0: // varint
                input.requireWireType(0);
                addVarint(fieldNumber, input.stream.readInt64(), unknownFields);
                return true;
            case 1: // fixed64
                input.requireWireType(1);
                addFixed64(fieldNumber, input.stream.readFixed64(), unknownFields);
                return true;
            case 2: // length-delimited
                addLengthDelimited(unknownFields, fieldNumber, input.readBytes());
                return true;
            case 3: // start group
                FieldSet subFields = newFieldSet();
                // The expected end-group tag has the same field number with wire type 4; for field
                // 2 this is 2 << 3 | 4 = 20.
                final int endtag = fieldNumber << 3 | 4;
                // The loop stops when readFieldNumber returns Integer.MAX_VALUE or when the
                // recursive call returns false on an end-group tag. Either way, input.tag is then
                // compared with endtag, so input that ends before the group closes throws.
                while (input.readFieldNumber() != Integer.MAX_VALUE) {
                    if (!mergeFieldFrom(subFields, input)) {
                        break;
                    }
                }
                if (endtag != input.tag) {
                    throw new InvalidProtocolMessageException("Protocol message end-group tag did not match expected tag.");
                }
                toImmutable(subFields);
                addGroup(unknownFields, fieldNumber, subFields);
                return true;
            case 4: // end group
                // Returning false ends the enclosing group's loop rather than storing anything.
                return false;
            case 5: // fixed32
                input.requireWireType(5);
                addFixed32(fieldNumber, input.stream.readFixed32(), unknownFields);
                return true;
            default:
                throw new InvalidWireTypeException();
        }
    }

    public abstract int getSerializedSize(Object message);

    public abstract int getMessageSetSize(Object message);

    public abstract FieldSet getFields(Object message);

    public abstract FieldSet getMutableFields(Object message);

    public abstract Object merge(Object message, Object other);

    public abstract FieldSet newFieldSet();

    public abstract Object toImmutable(Object fields);

    public abstract void addFixed32(int fieldNumber, int value, Object fields);

    public abstract void addFixed64(int fieldNumber, long value, Object fields);

    public abstract void addGroup(Object fields, int fieldNumber, Object group);

    public abstract void addLengthDelimited(Object fields, int fieldNumber, ByteString value);

    public abstract void addVarint(int fieldNumber, long value, Object fields);

    public abstract void makeImmutable(Object message);

    public abstract void setFields(Object message, Object fields);

    public abstract void setMutableFields(Object message, Object fields);

    public abstract void reset();

    public abstract void writeTo(Object fields, FieldWriter writer) throws IOException;
}
