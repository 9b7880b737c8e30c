// Stand-in for the YouTube player's initialization errors (not served).
package unnamed;

public enum PlayerError {
    SERVICE_MISSING
}
