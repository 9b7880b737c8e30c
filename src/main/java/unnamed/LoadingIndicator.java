package unnamed;

import android.view.View;

/** The toolbar's licensed-user badge, shown while a licensed user's profile is open. */
public final class LoadingIndicator {
    public final View view;

    public LoadingIndicator(View view) {
        this.view = view;
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
