// Stand-in for an unidentified library type (not served); declares only the members the bundled pieces call.
package unnamed;

public class Presenter {
    public interface Listener {
        void start();

        void pause();

        void stop();
    }
}
