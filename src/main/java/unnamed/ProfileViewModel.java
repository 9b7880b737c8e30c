package unnamed;

import androidx.lifecycle.ViewModel;

/** The profile screen's state: the profile shown, and the signed-in viewer when it is another user's. */
public final class ProfileViewModel extends ViewModel {
    public UserProfile profile;
    public UserProfile partner;
}
