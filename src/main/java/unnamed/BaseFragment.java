/*
 * Gives start screens a help dialog built once and a sender that posts the dialog's email and
 * comment, the type and flag, and the app-set and device ids to the "hlp" action. The reply comes
 * back on the main thread through ApiClient; it may show the server's "em" text and closes the
 * dialog when "e" is false.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norvivio.yarimelma.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the start screens: the help dialog and the message it sends to the help desk. */
public class BaseFragment extends Fragment {
    public Dialog helpDialog;
    public EditText helpEmailField;
    public EditText helpCommentField;

    public void initHelpDialog() {
        // Building only once keeps the typed text across reopenings; sendHelpMessage needs this to
        // have run, since it reads both fields.
        if (helpDialog != null) return;
        helpDialog = new Dialog(requireContext());
        helpDialog.setContentView(R.layout.dialog_help);
        helpEmailField = helpDialog.findViewById(R.id.help_email);
        helpCommentField = helpDialog.findViewById(R.id.help_comment);
    }

    // type: 0 help message, 1 login report, 2 emulator report; flag is sent as given.
    public void sendHelpMessage(String type, String flag) {
        HashMap<String, String> params = new HashMap<>();
        // Only the email is trimmed; the comment is sent as typed.
        params.put("eml", helpEmailField.getText().toString().trim());
        params.put("cmt", helpCommentField.getText().toString());
        params.put("typ", type);
        params.put("flg", flag);
        params.put("uid", AppSettings.appSetId);
        params.put("dui", AppSettings.deviceId);
        ApiClient.getInstance().send(new ApiRequest(getContext(), "hlp", params), result -> {
            MessagesResult reply = (MessagesResult) result;
            // The fragment may have left its activity before the reply arrives; then nothing is
            // shown.
            if (getActivity() == null) return;
            if (reply.success && reply.body != null && !reply.body.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(reply.body);
                    if (json.has("em")) MessageUtils.showToast(1, getContext(), json.getString("em"));
                    // A reply without "e" throws here, so the dialog stays open.
                    if (!json.getBoolean("e")) helpDialog.dismiss();
                } catch (JSONException ignored) {
                    // a malformed reply is ignored
                }
            }
            // Reached after a failed request as well as after a successful one.
            reply.show(getRootView(), 1);
        });
    }

    public View getRootView() {
        return requireView().getRootView();
    }
}
