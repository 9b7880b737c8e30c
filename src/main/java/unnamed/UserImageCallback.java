/*
 * After an upload succeeds, resets imageViewCode to 0 and reloads the image from the upload URL
 * for "W" plus the profile's cache key. It then shows the waiting text and the delete button, and
 * saves the own profile.
 */
package unnamed;

import android.view.View;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to a photo upload: the photo waits for approval and shows from its waiting (W) address. */
public final class UserImageCallback extends ProfileReplyCallback {
    public UserImageCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {
        UserProfile profile = fragment.profileViewModel.profile;
        profile.imageViewCode = 0;
        String key = "W" + AppSettings.buildCacheKey(profile);
        // The entry cached under key + "B" is dropped first, so the load below can't reuse the
        // bitmap kept under that same key.
        ImageLoader.removeKey(key + "B");
        fragment.getImageLoader().load(AppSettings.buildUploadImageUrl(key), key + "B", fragment.profileImageView, fragment.progressAnimation);
        fragment.imageTextView.setText(R.string.image_confirm_wait);
        fragment.imageTextView.setVisibility(View.VISIBLE);
        fragment.deleteImageButton.setVisibility(View.VISIBLE);
        saveOwn();
    }
}
