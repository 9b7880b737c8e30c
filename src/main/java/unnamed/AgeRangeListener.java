/*
 * Rewrites the age label from both thumbs of the range slider each time a value moves, writing the
 * numbers in Arabic form when the app language is Arabic.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;
import com.norvivio.yarimelma.ui.search.SearchFragment;

/** The search dialog's age slider: its label follows the chosen range ("25 - 31"). */
public final class AgeRangeListener implements RangeSlider.OnChangeListener {
    private final SearchFragment fragment;
    private final TextView label;

    public AgeRangeListener(SearchFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
        boolean arabic = AppSettings.isArabic(label.getContext());
        // The changed value argument is ignored; both ends are read from the slider and rounded,
        // so thumbs at 24.6 and 31.2 give "25 - 31".
        label.setText(TextFormatter.formatCount(Math.round(slider.getValues().get(0)), arabic) + " - "
                + TextFormatter.formatCount(Math.round(slider.getValues().get(1)), arabic));
    }
}
