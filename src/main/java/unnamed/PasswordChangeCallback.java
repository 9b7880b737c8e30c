/*
 * After the server accepts a password change, the stored user's password is replaced by the hash
 * of the new-password field's text.
 */
package unnamed;

import com.norvivio.yarimelma.ui.settings.SettingsFragment;

import org.json.JSONObject;

/** A changed password: the stored user keeps the new password's hash. */
public final class PasswordChangeCallback extends ServerReply {
    public PasswordChangeCallback(SettingsFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onReply(JSONObject json) {
        UserProfile user = UserProfile.loadCurrent(fragment.getContext());
        // The field is read when the reply arrives, so its text at that moment is what gets
        // hashed.
        user.password = Hasher.hash(((SettingsFragment) fragment).newPasswordField.getText().toString());
        UserProfile.saveCurrent(fragment.getContext(), user);
    }
}
