/*
 * Reads the picker's result into a bitmap through ImageUtils.fromPicker with the fragment's
 * context, then passes it to uploadIdentityImage. A cancelled pick, missing data, a detached
 * fragment or an unreadable image yields null, and then no upload starts.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

/** The picture chosen for the identity check goes to the upload. */
public final class IdentityImageCallback implements ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;

    public IdentityImageCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Bitmap bitmap = ImageUtils.fromPicker(fragment.getContext(), result);
        if (bitmap != null) fragment.uploadIdentityImage(bitmap);
    }
}
