/*
 * Base event source that passes null to its parent constructor.
 */
package unnamed;

public abstract class AbstractEventSource extends BaseEventSource implements EventSource {
    public static final int NONE = 0;

    protected AbstractEventSource() {
        super(null);
    }
}
