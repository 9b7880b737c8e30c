/*
 * Reopens the full country list of an autocomplete field on touch. Only a field that already holds
 * text has the adapter's filter cleared and its drop-down shown; empty fields keep the default
 * behaviour.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

public final class CountryTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView textView;
    public final ArrayAdapter adapter;

    public CountryTouchListener(AutoCompleteTextView autoCompleteTextView, ArrayAdapter arrayAdapter) {
        this.textView = autoCompleteTextView;
        this.adapter = arrayAdapter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        String text = textView.getText().toString();
        if (!text.equals("")) {
            // A null constraint on the ArrayAdapter filter drops any typed prefix, so every
            // country is listed.
            adapter.getFilter().filter(null);
            textView.showDropDown();
        }
        // The event stays unconsumed, so the field still receives it and moves focus and the
        // cursor normally.
        return false;
    }
}
