/*
 * Keeps a text label in step with a two-thumb range slider. Each rounded thumb value picks an
 * entry from the labels array, and the two entries are joined with " - ". The label is refreshed
 * when a drag starts and when it ends.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.google.android.material.slider.RangeSlider;

public final class EducationSliderListener implements RangeSlider.OnSliderTouchListener {
    public final TextView label;
    public final String[] labels;

    public EducationSliderListener(TextView labelView, String[] labels) {
        this.label = labelView;
        this.labels = labels;
    }

    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    private CharSequence getLabel(RangeSlider slider) {
        // Both rounded thumbs must be valid indices of labels: values 1.0 and 6.0 give labels[1] -
        // labels[6], and an index past the end throws ArrayIndexOutOfBoundsException.
        int firstIndex = Math.round(slider.getValues().get(0));
        int lastIndex = Math.round(slider.getValues().get(1));
        return labels[firstIndex] + " - " + labels[lastIndex];
    }

    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    @Override
    public final void onStartTrackingTouch(RangeSlider slider) {
        label.setText(getLabel(slider));
    }

    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    @Override
    public final void onStopTrackingTouch(RangeSlider slider) {
        label.setText(getLabel(slider));
    }
}
