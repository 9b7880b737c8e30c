package unnamed;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Writes a card's name label as "name, age" once the row has been laid out. */
public final class NameLabelUpdater implements Runnable {
    private final RecyclerView.ViewHolder holder;
    private final TextView label;
    private final String ageText;
    private final UserProfile profile;

    public NameLabelUpdater(RecyclerView.ViewHolder holder, TextView label, String ageText, UserProfile profile) {
        this.holder = holder;
        this.label = label;
        this.ageText = ageText;
        this.profile = profile;
    }

    @Override
    public void run() {
        label.setText(profile.username + ", " + ageText);
    }
}
