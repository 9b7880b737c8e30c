/*
 * Moves the main navigation graph to the membership destination when the warning is tapped, going
 * through the host fragment's activity.
 */
package unnamed;

import android.view.View;

import androidx.navigation.Navigation;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

/** The own profile's account warning: opens the membership screen. */
public final class AccountWarningClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AccountWarningClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A fragment that has left its activity has none to search for the nav host, so the tap
        // then does nothing.
        if (fragment.getActivity() != null)
            Navigation.findNavController(fragment.getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_account, null, null);
    }
}
