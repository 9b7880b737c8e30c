// Stand-in for Play services' TaskCompletionSource (Firebase not served).
package unnamed;

public final class TaskSource<T> {
    public final Task2<T> task = new Task2<>();
}
