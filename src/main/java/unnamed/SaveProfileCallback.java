package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to the profile save: the stored own profile takes the saved values. */
public final class SaveProfileCallback extends ProfileReplyCallback {
    public SaveProfileCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        saveOwn();
    }
}
