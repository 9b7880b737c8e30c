/*
 * Bundles session state and session config; the source passed in is stored through a
 * SessionStateHolder-typed field.
 */
package unnamed;

public final class SessionHolder {
    public final SessionStateHolder sessionState;
    public final SessionConfig sessionConfig;

    public SessionHolder(SessionStateSource sessionState,
                         SessionConfig sessionConfig) {
        this.sessionState = sessionState;
        this.sessionConfig = sessionConfig;
    }
}
