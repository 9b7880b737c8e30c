// Stand-in for the YouTube player API's unchecked wrapper of a failed remote call (not served).
package unnamed;

public final class RemoteCallException extends RuntimeException {
    public RemoteCallException(Throwable cause) {
        super(cause);
    }
}
