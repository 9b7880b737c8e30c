/*
 * Checks the help form in order, the address first and then the message. It toasts the first
 * problem it finds and calls sendHelpMessage only when both pass.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.norvivio.yarimelma.R;

/** The help dialog's send button: checks the e-mail and the message, then sends them. */
public final class HelpSendListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public HelpSendListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String email = fragment.helpEmailField.getText().toString();
        // The address must match this local pattern (non-space text, "@", dot-separated parts) and
        // also pass LocationHelper.isValidEmail. A failure stops here, before the message is
        // checked.
        if (!email.matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+") || !LocationHelper.isValidEmail(email)) {
            MessageUtils.showToastFromResource(view.getContext(), R.string.invalid_email, 1);
            return;
        }
        if (TextUtils.isEmpty(fragment.helpCommentField.getText().toString())) {
            MessageUtils.showToastFromResource(view.getContext(), R.string.invalid_text, 1);
            return;
        }
        // Reached only with a valid address and non-empty text; the two literal arguments go to
        // sendHelpMessage as given.
        fragment.sendHelpMessage("0", "1");
    }
}
