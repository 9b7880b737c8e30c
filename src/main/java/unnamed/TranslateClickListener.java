/*
 * Handles a tap on a translate link. The link is hidden, and the text view's current text goes to
 * Translator.translate with textView::setText as the last argument. Whatever text comes back
 * through that argument replaces what was shown.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A post's translate link: the post text in the app's language. */
public final class TranslateClickListener implements View.OnClickListener {
    private final RecyclerView.ViewHolder holder;
    private final UserProfile profile;
    private final TextView translateView;
    private final TextView textView;

    public TranslateClickListener(RecyclerView.ViewHolder holder, UserProfile profile, TextView translateView, TextView textView) {
        this.holder = holder;
        this.profile = profile;
        this.translateView = translateView;
        this.textView = textView;
    }

    // The profile's translate link: the viewed user's about text.
    public TranslateClickListener(com.norvivio.yarimelma.ui.profile.ProfileFragment fragment) {
        // The profile has no view holder, so it passes null, and the about field is the text that
        // gets translated.
        this(null, fragment.profileViewModel.profile, fragment.translateView, fragment.aboutField);
    }

    @Override
    public void onClick(View view) {
        translateView.setVisibility(View.GONE);
        Translator.translate(view.getContext(), textView.getText().toString(), null, null, textView::setText);
    }
}
