package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The activity's shared state: the user whose profile or chat is being opened. */
public final class PostViewModel extends ViewModel {
    public final MutableLiveData<UserProfile> selectedUser = new MutableLiveData<>();
}
