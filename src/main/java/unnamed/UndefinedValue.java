/*
 * Script value for "undefined". Every invoke throws IllegalStateException naming the requested
 * method. It converts to NaN and false, and valueOf returns the shared UNDEFINED constant. Any
 * UndefinedValue instance equals any other.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class UndefinedValue implements JsValue {
    @Override
    public JsValue invoke(String methodName, ScriptState proto, ArrayList av) {
        throw new IllegalStateException(String.format("Undefined has no function %s", methodName));
    }

    @Override
    public String getTypeName() {
        return "undefined";
    }

    @Override
    public JsValue valueOf() {
        return JsValue.UNDEFINED;
    }

    @Override
    public Double toNumber() {
        return Double.NaN;
    }

    @Override
    public Iterator<JsValue> iterator() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj instanceof UndefinedValue;
    }

    @Override
    public Boolean toBoolean() {
        return false;
    }
}
