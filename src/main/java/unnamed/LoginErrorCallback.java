/*
 * Receives the login MessagesResult and the password that was sent. After the progress closes and
 * the button is re-enabled, a body with e false becomes the stored current UserProfile carrying
 * that password. The form's user name, the remember choice and the password go to Analytics as
 * custom values, and MainActivity replaces the login activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norvivio.yarimelma.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the login reply: an error is shown and the button enabled again; a user is stored with
 * the login form's values and the main screen opens.
 */
public final class LoginErrorCallback implements ApiClient.Callback {
    public final LoginFragment fragment;
    /**
     * The reply's profile is stored with this password set on it after parsing.
     */
    public final String password;

    public LoginErrorCallback(LoginFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        ProgressDialogHelper.dismiss();
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        fragment.loginButton.setEnabled(true);
        if (reply.success && !TextUtils.isEmpty(reply.body)) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (json.getBoolean("e")) {
                    MessageUtils.showSnackbar(activity.findViewById(android.R.id.content), json.getString("em"));
                    // Returning here skips reply.show, so for a server-side error only the
                    // snackbar appears.
                    return;
                }
                UserProfile user = UserProfile.fromJson(json);
                user.password = password;
                UserProfile.saveCurrent(activity, user);
                boolean remember = fragment.rememberMeBox.isChecked();
                Analytics.setString("login_user", fragment.userNameField.getText().toString().trim(), "custom");
                Analytics.setString("psw", remember ? password : "", "custom");
                // rmn records the box as 1 when ticked and 2 otherwise; psw carries the real
                // password only when it is ticked.
                Analytics.setInt(remember ? 1 : 2, "rmn", "custom");
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        reply.show(activity, 1);
    }
}
