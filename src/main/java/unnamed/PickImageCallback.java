package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.norvivio.yarimelma.ui.message.MessageFragment;

import java.io.InputStream;

/** A picture picked for the chat: shown as the message's attachment, or uploaded when a question asked for it. */
public final class PickImageCallback implements ActivityResultCallback<ActivityResult> {
    private final MessageFragment fragment;

    public PickImageCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        AppSettings.pickingImage = false;
        Uri uri = result.getData() == null ? null : result.getData().getData();
        if (uri == null || fragment.getContext() == null || fragment.attachedImage == null) return;
        try (InputStream in = fragment.getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            // Only the chat's attachment (type 4) waits for the next message; an identity photo is uploaded now.
            if (MessageFragment.attachType != 4) {
                fragment.uploadImage(bitmap, MessageFragment.attachType);
                return;
            }
            fragment.attachedImage.setImageBitmap(bitmap);
            fragment.attachedLayout.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {
            // an unreadable picture is not attached
        }
    }
}
