// Stand-in for Firebase Messaging's instance-id token source (Firebase not served).
package unnamed;

public final class TokenProvider {
    public Task2<String> getTokenTask() { return new Task2<>(); }
}
