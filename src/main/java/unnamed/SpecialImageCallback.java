/*
 * Handles the server's answer to the private-photo toggle. On success the profile's
 * imageSettingsCode follows the switch and the own profile is saved. On refusal the switch is
 * flipped back.
 */
package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to the private-photo toggle (checked means private, ims 0). */
public final class SpecialImageCallback extends ProfileReplyCallback {
    public SpecialImageCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        fragment.profileViewModel.profile.imageSettingsCode = fragment.specialImageToggle.isChecked() ? 0 : 1;
        saveOwn();
    }

    @Override
    protected void refused() {
        fragment.specialImageToggle.setChecked(!fragment.specialImageToggle.isChecked());
    }
}
