package unnamed;

import androidx.lifecycle.ViewModel;

/** The credentials typed on the login screen. */
public final class LoginViewModel extends ViewModel {
    public UserProfile profile = new UserProfile();
}
