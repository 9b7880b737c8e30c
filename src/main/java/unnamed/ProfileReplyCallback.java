package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common end of the profile's requests: hides the progress dialog, tells a failed request,
 * toasts the server's "em" and hands a reply without "e" to done(), one with "e" to refused().
 */
public abstract class ProfileReplyCallback implements ApiClient.Callback {
    public final ProfileFragment fragment;

    protected ProfileReplyCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        MessagesResult result = (MessagesResult) obj;
        ProgressDialogHelper.dismiss();
        if (fragment.getContext() == null || fragment.getView() == null) return;
        if (!result.success || TextUtils.isEmpty(result.body)) {
            refused();
            result.show(fragment.getActivity(), Toast.LENGTH_LONG);
            return;
        }
        try {
            JSONObject json = new JSONObject(result.body);
            if (json.has("em")) MessageUtils.showToast(Toast.LENGTH_LONG, fragment.getContext(), json.getString("em"));
            if (json.getBoolean("e")) refused();
            else done(json);
        } catch (JSONException e) {
            refused();
        }
    }

    /** The server did what was asked. */
    protected abstract void done(JSONObject json) throws JSONException;

    /** The server refused or could not be reached: undo what the screen already shows. */
    protected void refused() {
    }

    /** Keeps the signed-in user's stored copy in step with the own profile. */
    protected final void saveOwn() {
        if (fragment.viewMode == 0) UserProfile.saveCurrent(fragment.getContext(), fragment.profileViewModel.profile);
    }
}
