package unnamed;

import android.app.Activity;
import android.content.Context;
import androidx.activity.result.ActivityResult;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Images read from files, checked in views and encoded for upload. */
public final class ImageUtils {
    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    // Whether the view shows a bitmap (a picked or loaded image).
    public static boolean hasImage(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    // The picture a picker returned, or null when none was picked or it can't be read.
    public static Bitmap fromPicker(Context context, ActivityResult result) {
        if (context == null || result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(result.getData().getData())) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // The bitmap as base64 JPEG.
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
