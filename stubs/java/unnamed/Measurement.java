// Stand-in for an AndroidX type whose served version uses other names; declares only the members the bundled pieces call.
package unnamed;

public class Measurement {
    public static class MeasureRequest {
        public int widthMode;
        public int widthSize;
        public int heightMode;
        public int heightSize;
        public int resultWidth;
        public int resultHeight;
        public int resultBaseline;
        public boolean resultHasBaseline;
    }

    public interface MeasurerCallback {
        void measure(ConstraintWidget widget, MeasureRequest request);
    }
}
