/*
 * Receives the picker's result and decodes it through ImageUtils.fromPicker, using the fragment's
 * context. A non-null bitmap goes to uploadUserImage. A null one ends the call with nothing
 * uploaded.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

/** The picture chosen for the profile photo goes to the upload. */
public final class UploadImageCallback implements ActivityResultCallback<ActivityResult> {
    public final ProfileFragment fragment;

    public UploadImageCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Bitmap bitmap = ImageUtils.fromPicker(fragment.getContext(), result);
        if (bitmap != null) fragment.uploadUserImage(bitmap);
    }
}
