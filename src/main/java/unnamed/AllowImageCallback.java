package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to allowing (checked, aim 0) or restricting my photos for the viewed user. */
public final class AllowImageCallback extends ProfileReplyCallback {
    public AllowImageCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        fragment.profileViewModel.profile.aimCode = fragment.allowImageToggle.isChecked() ? 0 : 1;
    }

    @Override
    protected void refused() {
        fragment.allowImageToggle.setChecked(!fragment.allowImageToggle.isChecked());
    }
}
