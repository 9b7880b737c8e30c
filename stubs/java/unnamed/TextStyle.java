// Stand-in for a Material Components text appearance (not public in the served artifact); declares only the members the bundled pieces call.
package unnamed;

public class TextStyle {
    public void prepareMeasure(android.content.Context context, android.text.TextPaint paint, FontLoadCallback callback) {}

    public void prepareDraw(android.content.Context context, android.text.TextPaint paint, FontLoadCallback callback) {}
}
