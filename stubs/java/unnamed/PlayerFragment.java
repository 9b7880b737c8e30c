// Stand-in for the YouTube Android Player API's player fragment (not served): the player service is missing.
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class PlayerFragment extends Fragment {
    /** Set once the player is initialized; the service never is here. */
    public boolean D;
    /** Has an options menu (S) and the menu is visible (R). */
    public boolean S = true;
    public boolean R = true;
    public final Host I = new Host();
    public String developerKey;
    public Player.Listener initializedListener;

    /** The fragment's host: H() redraws the options menu. */
    public final class Host {
        public void H() {
            if (getActivity() != null) getActivity().invalidateOptionsMenu();
        }
    }

    /** The player's area: a plain black view in the container it was given. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFF000000);
        return view;
    }

    public boolean J() {
        return isAdded();
    }

    public boolean K() {
        return isHidden();
    }

    /** Releases the player. */
    public void S() {
        D = false;
    }

    public void initializePlayer() {
        initializedListener.onInitializationFailure(PlayerError.SERVICE_MISSING);
    }
}
