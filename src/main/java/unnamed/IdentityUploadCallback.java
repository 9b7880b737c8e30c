/*
 * Its done step records identity verification code 2 on the cached profile. It turns the identity
 * text into the waiting label with a 48-size warning icon placed by the RTL flag and orange-dark
 * text. It drops the label's click listener and then calls saveOwn.
 */
package unnamed;

import android.view.View;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to the identity photo upload: the identity check is now waiting. */
public final class IdentityUploadCallback extends ProfileReplyCallback {
    public IdentityUploadCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        fragment.profileViewModel.profile.identityVerificationCode = 2;
        fragment.identityTextView.setText(R.string.identity_waiting);
        MessageUtils.setIconDrawable(R.drawable.warning, 48, fragment.getContext(), fragment.identityTextView, HomeFragment.isRtl);
        fragment.identityTextView.setOnClickListener(null);
        fragment.identityTextView.setTextColor(fragment.getResources().getColor(R.color.orange_dark));
        saveOwn();
    }
}
