package unnamed;

import com.google.android.material.slider.LabelFormatter;

/** The education slider's thumb labels: the education names instead of their numbers. */
public final class EducationLabelFormatter implements LabelFormatter {
    private final String[] labels;

    public EducationLabelFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        return labels[Math.round(value)];
    }
}
