/*
 * Keeps the expectation checkbox and the profile in step with the server. An accepted change
 * stores the box's state as experienceCode 1 or 0 and saves the profile, while refused flips the
 * box back to undo the user's tap.
 */
package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to the expectation checkbox. */
public final class ExpectationCallback extends ProfileReplyCallback {
    public ExpectationCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        fragment.profileViewModel.profile.experienceCode = fragment.expectationCheckBox.isChecked() ? 1 : 0;
        saveOwn();
    }

    @Override
    protected void refused() {
        fragment.expectationCheckBox.setChecked(!fragment.expectationCheckBox.isChecked());
    }
}
