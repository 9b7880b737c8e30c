/*
 * Holds protobuf fields that a message did not recognize, as parallel tag and value arrays filled
 * in insertion order by addField. getSerializedSize sums the wire size of every entry and caches
 * the total, and writeTo emits the same entries through a ProtoWriter in the same order. A group's
 * value is a nested UnknownFields, so both sizing and writing recurse into it. Instances built
 * with mutable false, such as EMPTY, reject additions.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFields {
    public static final UnknownFields EMPTY = new UnknownFields(0, new int[0], new Object[0], false);
    /**
     * -1 marks the size as not yet computed; getSerializedSize stores its total here and returns
     * it on later calls without recomputing.
     */
    public int memoizedSize = -1;
    public int count;
    /**
     * Each tag packs the field number above the low three bits and the wire type in them; for
     * example tag 18 is field 2 with wire type 2. Only the first count slots are in use.
     */
    public int[] tags;
    /**
     * The value at the same index must be a Long for wire types 0 and 1, a ByteSequence for 2, an
     * UnknownFields for 3 and an Integer for 5, as the casts when sizing and writing require.
     */
    public Object[] values;
    public boolean mutable;

    public UnknownFields() {
        this(0, new int[8], new Object[8], true);
    }

    // Wire types: 0 varint, 1 fixed64, 2 length-delimited, 3 group, 5 fixed32
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size == -1) {
            int total = 0;
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                int headerSize;
                int valueSize;
                if (wireType != 0) {
                    if (wireType == 1) {
                        ((Long) this.values[i]).longValue();
                        // A fixed64 value takes 8 bytes after its tag whatever the number, so only
                        // the tag size varies.
                        total = VarintSizes.varint32Size(fieldNumber << 3) + 8 + total;
                        continue;
                    }
                    if (wireType == 2) {
                        ByteSequence bytes = (ByteSequence) this.values[i];
                        int tagSize = VarintSizes.varint32Size(fieldNumber << 3);
                        int length = bytes.size();
                        // Tag, varint length prefix and the bytes themselves; a 3-byte value in
                        // field 2 gives 1 + 1 + 3 = 5 bytes.
                        total = VarintSizes.varint32Size(length) + length + tagSize + total;
                        continue;
                    }
                    if (wireType != 3) {
                        if (wireType != 5) {
                            throw new IllegalStateException(InvalidProtocolBufferException.unknownWireType());
                        }
                        ((Integer) this.values[i]).intValue();
                        total = VarintSizes.varint32Size(fieldNumber << 3) + 4 + total;
                        continue;
                    }
                    // A group is framed by a start tag and an end tag of equal size, so the tag
                    // size counts twice, plus the nested fields' own size.
                    int groupTagSize = VarintSizes.tagSize(fieldNumber);
                    headerSize = groupTagSize + groupTagSize;
                    valueSize = ((UnknownFields) this.values[i]).getSerializedSize();
                } else {
                    long longValue = (Long) this.values[i];
                    headerSize = VarintSizes.varint32Size(fieldNumber << 3);
                    valueSize = VarintSizes.varint64Size(longValue);
                }
                total = valueSize + headerSize + total;
            }
            this.memoizedSize = total;
            return total;
        }
        return size;
    }

    /**
     * Appends one tag and value after growing the arrays if needed; an immutable instance throws
     * UnsupportedOperationException instead.
     */
    public final void addField(int paramInt, Object paramObject) {
        if (this.mutable) {
            ensureCapacity(this.count + 1);
            int[] arrayOfInt = this.tags;
            int i = this.count;
            arrayOfInt[i] = paramInt;
            this.values[i] = paramObject;
            this.count = i + 1;
            return;
        }
        throw new UnsupportedOperationException();
    }

    public final void writeTo(ProtoWriter paramProtoWriter) throws IOException {
        if (this.count != 0) {
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                Object object = this.values[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                if (wireType != 0) {
                    if (wireType != 1) {
                        if (wireType != 2) {
                            if (wireType != 3) {
                                if (wireType != 5) {
                                    throw new RuntimeException(InvalidProtocolBufferException.unknownWireType());
                                }
                                paramProtoWriter.writeFixed32(fieldNumber, (Integer) object);
                            } else {
                                // Wire type 3 opens the group and 4 closes it, with the nested
                                // fields written between the two tags.
                                paramProtoWriter.out.writeTag(fieldNumber, 3);
                                ((UnknownFields) object).writeTo(paramProtoWriter);
                                paramProtoWriter.out.writeTag(fieldNumber, 4);
                            }
                        } else {
                            paramProtoWriter.writeBytes(fieldNumber, (ByteSequence) object);
                        }
                    } else {
                        paramProtoWriter.writeFixed64(fieldNumber, (Long) object);
                    }
                } else {
                    paramProtoWriter.writeVarint64(fieldNumber, (Long) object);
                }
            }
        }
    }

    /**
     * Grows both arrays to the larger of the requested size and one and a half times count, with a
     * floor of 8, copying the existing entries; for example count 8 needing 9 grows to 12.
     */
    public final void ensureCapacity(int param1Int) {
        int[] arrayOfInt = this.tags;
        if (param1Int > arrayOfInt.length) {
            int i = this.count;
            int grown = i / 2 + i;
            if (grown >= param1Int)
                param1Int = grown;
            if (param1Int < 8)
                param1Int = 8;
            this.tags = Arrays.copyOf(arrayOfInt, param1Int);
            this.values = Arrays.copyOf(this.values, param1Int);
        }
    }

    @Override
    public final boolean equals(Object paramObject) {
        if (this == paramObject)
            return true;
        if (paramObject == null)
            return false;
        if (!(paramObject instanceof UnknownFields))
            return false;
        UnknownFields other = (UnknownFields) paramObject;
        int count = this.count;
        // Entries are compared position by position, so the same fields added in a different order
        // are not equal; slots past count are ignored.
        if (count == other.count) {
            int[] arrayOfInt1 = this.tags;
            int[] arrayOfInt2 = other.tags;
            for (int i = 0; i < count; i++) {
                if (arrayOfInt1[i] != arrayOfInt2[i])
                    return false;
            }
            Object[] arrayOfObject1 = this.values;
            Object[] arrayOfObject2 = other.values;
            int count1 = this.count;
            for (int i = 0; i < count1; i++) {
                if (!arrayOfObject1[i].equals(arrayOfObject2[i]))
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        int m = (count + 527) * 31;
        int[] arrayOfInt = this.tags;
        int tagsHash = 17;
        for (int j = 0; j < count; j++) {
            tagsHash = tagsHash * 31 + arrayOfInt[j];
        }
        int n = (m + tagsHash) * 31;
        Object[] arrayOfObject = this.values;
        int valuesHash = 17;
        int count1 = this.count;
        for (int j = 0; j < count1; j++) {
            valuesHash = valuesHash * 31 + arrayOfObject[j].hashCode();
        }
        return n + valuesHash;
    }

    /**
     * The arrays are stored as given, not copied, and count must not exceed their length.
     */
    public UnknownFields(int param1Int, int[] param1ArrayOfint, Object[] param1ArrayOfObject, boolean param1Boolean) {
        this.count = param1Int;
        this.tags = param1ArrayOfint;
        this.values = param1ArrayOfObject;
        this.mutable = param1Boolean;
    }

    public static UnknownFields newInstance() { return new UnknownFields(0, new int[8], new Object[8], true); }
}
