// Stand-in for Play services' OnCompleteListener (Firebase not served).
package unnamed;

public interface CompletionListener<T> {
    void onComplete(Task2<T> task);
}
