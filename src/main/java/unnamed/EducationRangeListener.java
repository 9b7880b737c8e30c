/*
 * Rewrites a label with the names of both slider thumbs whenever the range changes.
 */
package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;

/** The search dialog's education slider: its label names the chosen range. */
public final class EducationRangeListener implements RangeSlider.OnChangeListener {
    private final TextView label;
    private final String[] labels;

    public EducationRangeListener(TextView label, String[] labels) {
        this.label = label;
        this.labels = labels;
    }

    @Override
    public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
        // Each thumb value is rounded to an index into labels, so values 1.0 and 3.0 give
        // "labels[1] - labels[3]". The slider's values must stay within the array's indexes.
        label.setText(labels[Math.round(slider.getValues().get(0))] + " - " + labels[Math.round(slider.getValues().get(1))]);
    }
}
