package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * The outcome of a server request: whether it went through and the body it returned, or the
 * string resource that tells why it did not.
 */
public final class MessagesResult {
    public final boolean success;
    public final String body;
    public final int messageResId;

    public MessagesResult(boolean success, String body) {
        this.success = success;
        this.body = body;
        this.messageResId = 0;
    }

    public MessagesResult(int messageResId) {
        this.success = false;
        this.body = "";
        this.messageResId = messageResId;
    }

    // Tells the user why a request failed; a successful request shows nothing. target is the
    // screen's view or activity, duration the toast length.
    public void show(Object target, int duration) {
        if (success || target == null) return;
        Context context = target instanceof View ? ((View) target).getContext() : (Activity) target;
        String text = messageResId != 0 ? context.getString(messageResId) : body;
        if (!TextUtils.isEmpty(text)) MessageUtils.showToast(duration, context, text);
    }
}
