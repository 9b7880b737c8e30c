// Stand-in for Play services' Task as used by the Firebase token fetch and Play review (not served).
package unnamed;

public final class Task2<T> {
    public boolean successful;
    public T result;

    public Task2<T> addCompleteListener(CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() { return successful; }

    public T getResult() { return result; }
}
