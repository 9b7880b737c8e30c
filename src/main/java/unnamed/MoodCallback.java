package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to the mood pick: the picked mood shows on the profile. */
public final class MoodCallback extends ProfileReplyCallback {
    public MoodCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        fragment.profileViewModel.profile.mooCode = MoodAdapter.selectedMood;
        fragment.showMood(MoodAdapter.selectedMood);
        saveOwn();
    }
}
