/*
 * Handles an API result on a login screen. It cancels any visible toast, then reads a JSON body
 * for a message to show and an optional password to submit. Finally it always hands the result to
 * its own show method.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoLoginCallback implements ApiClient.Callback {
    public final LoginFragment owner;

    @Override
    public final void onResult(Object obj) {
        LoginFragment loginFragment = this.owner;
        MessagesResult messagesResult = (MessagesResult) obj;
        if (loginFragment.getActivity() != null) {
            // Locks the same class monitor that MessageUtils.showToast holds, so the shared toast
            // cannot be replaced while it is checked and cancelled.
            synchronized (MessageUtils.class) {
                // hide a toast that is still on screen
                Toast toast = MessageUtils.toast;
                if (toast != null && toast.getView() != null && MessageUtils.toast.getView().isShown()) {
                    MessageUtils.toast.cancel();
                }
            }
            // Only a successful, non-empty body is parsed. Malformed JSON is ignored, and
            // execution still reaches the final show call.
            if (!TextUtils.isEmpty(messagesResult.body) && messagesResult.success) {
                try {
                    JSONObject json = new JSONObject(messagesResult.body);
                    if (json.has("em")) {
                        View contentView = loginFragment.getRootView().findViewById(android.R.id.content);
                        String message = json.getString("em");
                        MessageUtils.showSnackbarWithDuration(contentView, message, Snackbar.LENGTH_INDEFINITE);
                        // The password is used only together with an em message: it fills the
                        // field and clicks login, starting a new attempt.
                        if (json.has("psw")) {
                            loginFragment.passwordField.setText(json.getString("psw"));
                            loginFragment.loginButton.callOnClick();
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        // Runs even when the fragment has no activity.
        messagesResult.show(loginFragment.getRootView(), 2);
    }

    public AutoLoginCallback(LoginFragment owner) {
        this.owner = owner;
    }
}
