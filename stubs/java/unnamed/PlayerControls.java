// Stand-in for the YouTube Android Player API's player controls (not served).
package unnamed;

public interface PlayerControls extends Player {
    void reset();

    void setVisible(boolean visible);
}
