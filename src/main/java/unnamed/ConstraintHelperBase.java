/*
 * Measures child widgets through a measurer callback, reusing one request object per helper: each
 * call fills in the modes and sizes, then copies the measured width, height and baseline back onto
 * the child. It can also set H on every non-null child among the first widgetCount entries, and it
 * offers an empty layout hook for subclasses.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintHelperBase extends WidgetHelper {
    public int paddingStart = 0;
    public int paddingTop = 0;
    public int paddingEnd = 0;
    public int paddingBottom = 0;

    public int widthHint = 0;
    public int heightHint = 0;

    public boolean needsMeasure = false;

    public int measuredWidth = 0;
    public int measuredHeight = 0;

    public Measurement.MeasureRequest measureRequest = new Measurement.MeasureRequest();
    public Measurement.MeasurerCallback measurer = null;

    public final void measureChild(ConstraintWidget child, int widthMode, int heightMode, int widthSize, int heightSize) {
        Measurement.MeasurerCallback measurer = this.measurer;

        // Take the measurer from the parent container on first use.
        if (measurer == null && parent != null) {
            // The parent must be a WidgetContainer or this cast throws; the field keeps the
            // measurer, so later calls skip this lookup.
            this.measurer = ((WidgetContainer) parent).measurer;
            measurer = this.measurer;
        }
        measureRequest.widthMode = widthMode;
        measureRequest.widthSize = widthSize;
        measureRequest.heightMode = heightMode;
        measureRequest.heightSize = heightSize;
        // If no measurer was set and there is no parent, measurer is still null here and this call
        // throws NullPointerException.
        measurer.measure(child, measureRequest);
        child.setWidth(measureRequest.resultWidth);
        child.setHeight(measureRequest.resultHeight);
        child.hasBaseline = measureRequest.resultHasBaseline;
        // Stores the result baseline, and hasBaseline ends up true only for a positive distance,
        // e.g. 0 gives false.
        child.hasBaseline = (child.baselineDistance = measureRequest.resultBaseline) > 0;
    }

    @Override
    public final void markChildrenDirty() {
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget child = widgets[i];
            if (child != null) {
                child.H = true;
            }
        }
    }

    /**
     * Does nothing here, so subclasses override it.
     */
    public void onLayoutChildren(int left, int top, int right, int bottom) {

    }
}
