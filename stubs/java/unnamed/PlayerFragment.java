// Stand-in for the YouTube Android Player API's player fragment (not served): the player service is missing.
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class PlayerFragment extends Fragment {
    /** Set once the player is initialized; the service never is here. */
    public boolean initialized;
    public String developerKey;
    public Player.Listener initializedListener;

    /** The player's area: a plain black view in the container it was given. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFF000000);
        return view;
    }

    /** Releases the player. */
    public void release() {
        initialized = false;
    }

    public void initializePlayer() {
        initializedListener.onInitializationFailure(PlayerError.SERVICE_MISSING);
    }
}
