// Stand-in for the on-device translation service (not served): the text comes back as it was.
package unnamed;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public final class Translator {
    public interface TranslateCallback {
        void onTranslated(String text);
    }

    public static void translate(Context context, String text, String language, LottieAnimationView progress, TranslateCallback callback) {
        if (progress != null) progress.setVisibility(View.GONE);
        callback.onTranslated(text);
    }
}
