/*
 * Applies an accepted photo deletion to the own profile. The image code is reset to 0, both cached
 * copies are removed, the placeholder and the upload hint are shown, and saveOwn stores the
 * profile.
 */
package unnamed;

import android.view.View;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to deleting the own photo: the placeholder comes back. */
public final class DeleteImageCallback extends ProfileReplyCallback {
    public DeleteImageCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        UserProfile profile = fragment.profileViewModel.profile;
        profile.imageViewCode = 0;
        ImageLoader.removeKey(AppSettings.buildCacheKey(profile) + "B");
        // Two keys built from the profile are removed, the plain one and the one prefixed with
        // "W", both ending in "B".
        ImageLoader.removeKey("W" + AppSettings.buildCacheKey(profile) + "B");
        fragment.profileImageView.setImageResource(UserProfile.getProfileImageResource(1, profile));
        fragment.deleteImageButton.setVisibility(View.INVISIBLE);
        fragment.imageTextView.setText(R.string.image_upload_warning);
        saveOwn();
    }
}
