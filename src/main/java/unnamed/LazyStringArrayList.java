/*
 * A string list whose entries may be stored as String, Bytes or byte[] and are decoded with UTF-8
 * when read. get swaps a decoded entry for its String when the source was valid UTF-8, so later
 * reads skip decoding, while getRaw returns the stored form. add, addAll, clear and remove call
 * ensureIsMutable first and bump modCount.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements RandomAccess, LazyStringList {

    static {
        new LazyStringArrayList(10).isMutable = false;
    }

    public final ArrayList list;

    public LazyStringArrayList() {
        this(10);
    }

    public LazyStringArrayList(int capacity) {
        super();
        this.list = new ArrayList<Object>(capacity);
    }

    /**
     * Uses the given list as storage without copying, which is how mutableCopyWithCapacity hands
     * over its fresh copy.
     */
    public LazyStringArrayList(ArrayList list) {
        this.list = list;
    }

    @Override
    public final void add(int index, Object value) {
        // The cast runs before ensureIsMutable, so a non-String value fails with
        // ClassCastException and leaves the list unchanged.
        String string = (String) value;
        ensureIsMutable();
        this.list.add(index, string);
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(this.size(), collection);
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureIsMutable();
        // Another lazy list gives its raw elements, so Bytes or byte[] entries are copied over
        // undecoded.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList)collection).getUnderlyingElements();
        }
        boolean result = this.list.addAll(index, collection);
        modCount++;
        return result;
    }

    @Override
    public final void add(Bytes val) {
        ensureIsMutable();
        this.list.add(val);
        this.modCount++;
    }

    @Override
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        modCount++;
    }

    @Override
    public final ProtobufList mutableCopyWithCapacity(int capacity) {
        // The copy must fit every current element, so capacity 3 for a 5-element list throws. The
        // new list is mutable and has its own ArrayList holding the same element objects.
        if (capacity < this.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(this.list);
        return new LazyStringArrayList(copy);
    }

    @Override
    public final String get(int index) {
        Object element = this.list.get(index);
        if (element instanceof String) {
            return (String)element;
        }
        if (element instanceof Bytes) {
            Bytes byteString = (Bytes)element;
            Charset charset = Internal.UTF_8;
            String string = byteString.size() == 0 ? "" : byteString.toString(charset);
            // Bytes that are not valid UTF-8 stay stored raw and are decoded again on each get, so
            // getRaw still returns them as they were.
            if (byteString.isValidUtf8()) {
                this.list.set(index, string);
            }
            return string;
        }
        else {
            // Anything that is neither String nor Bytes is taken to be byte[], and any other type
            // fails this cast.
            byte[] bytes = (byte[])element;
            String string2 = new String(bytes, Internal.UTF_8);
            // cache the decoded string only when the bytes are valid UTF-8
            if (Utf8.processor.partialIsValidUtf8(0, 0, bytes.length, bytes) == 0) {
                this.list.set(index, string2);
            }
            return string2;
        }
    }

    @Override
    public final Object getRaw(int index) {
        return this.list.get(index);
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // An immutable list cannot change, so it serves as its own read-only view.
        if (this.isMutable) {
            return new UnmodifiableLazyStringList(this);
        }
        return this;
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        Object removed = this.list.remove(index);
        this.modCount++;
        // The removed entry is returned decoded, and nothing is cached because it has left the
        // list.
        if (removed instanceof String) {
            return (String) removed;
        } else if (removed instanceof Bytes) {
            Bytes byteString = (Bytes)removed;
            Charset charset = Internal.UTF_8;
            return byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bytes = (byte[])removed;
            return new String(bytes, Internal.UTF_8);
        }
    }

    @Override
    public final Object set(int index, Object value) {
        String string = (String) value;
        ensureIsMutable();
        // Returns the replaced entry decoded the same way remove does.
        Object previous = this.list.set(index, string);
        if (previous instanceof String) {
            return (String) previous;
        } else if (previous instanceof Bytes) {
            Bytes byteString = (Bytes)previous;
            Charset charset = Internal.UTF_8;
            return byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bytes = (byte[])previous;
            return new String(bytes, Internal.UTF_8);
        }
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final List getUnderlyingElements() {
        // The raw stored objects behind a read-only wrapper, so callers see String, Bytes or
        // byte[] entries undecoded.
        return Collections.unmodifiableList(this.list);
    }

}
