package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class e76 extends y46 implements RandomAccess, f76 {

    static {
        new e76(10).p = false;
    }

    public final ArrayList list;

    public e76() {
        this(10);
    }

    public e76(int capacity) {
        super();
        this.list = new ArrayList<Object>(capacity);
    }

    public e76(ArrayList list) {
        this.list = list;
    }

    @Override
    public final void add(int index, Object value) {
        String string = (String) value;
        e();
        this.list.add(index, string);
        modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(this.size(), collection);
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        e();
        if (collection instanceof f76) {
            collection = ((f76)collection).f();
        }
        boolean result = this.list.addAll(index, collection);
        modCount++;
        return result;
    }

    @Override
    public final void G(l56 val) {
        e();
        this.list.add(val);
        this.modCount++;
    }

    @Override
    public final void clear() {
        e();
        this.list.clear();
        modCount++;
    }

    @Override
    public final x66 j(int capacity) {
        if (capacity < this.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList copy = new ArrayList(capacity);
        copy.addAll(this.list);
        return new e76(copy);
    }

    @Override
    public final String get(int index) {
        Object element = this.list.get(index);
        if (element instanceof String) {
            return (String)element;
        }
        if (element instanceof l56) {
            l56 byteString = (l56)element;
            Charset charset = y66.a;
            String string = byteString.l() == 0 ? "" : byteString.u(charset);
            if (byteString.x()) {
                this.list.set(index, string);
            }
            return string;
        }
        else {
            byte[] bytes = (byte[])element;
            String string2 = new String(bytes, y66.a);
            // cache the decoded string only when the bytes are valid UTF-8
            if (ca6.a.b(0, 0, bytes.length, bytes) == 0) {
                this.list.set(index, string2);
            }
            return string2;
        }
    }

    @Override
    public final Object F(int index) {
        return this.list.get(index);
    }

    @Override
    public final f76 c() {
        if (this.p) {
            return new t96(this);
        }
        return this;
    }

    @Override
    public final Object remove(int index) {
        e();
        Object removed = this.list.remove(index);
        this.modCount++;
        if (removed instanceof String) {
            return (String) removed;
        } else if (removed instanceof l56) {
            l56 byteString = (l56)removed;
            Charset charset = y66.a;
            return byteString.l() == 0 ? "" : byteString.u(charset);
        } else {
            byte[] bytes = (byte[])removed;
            return new String(bytes, y66.a);
        }
    }

    @Override
    public final Object set(int index, Object value) {
        String string = (String) value;
        e();
        Object previous = this.list.set(index, string);
        if (previous instanceof String) {
            return (String) previous;
        } else if (previous instanceof l56) {
            l56 byteString = (l56)previous;
            Charset charset = y66.a;
            return byteString.l() == 0 ? "" : byteString.u(charset);
        } else {
            byte[] bytes = (byte[])previous;
            return new String(bytes, y66.a);
        }
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final List f() {
        return Collections.unmodifiableList(this.list);
    }

}
