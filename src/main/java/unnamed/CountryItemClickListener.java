/*
 * Shows or hides the city input layout after a country is picked from the list. The layout is
 * shown only when the picked name passes LocaleTexts.hasCities, and GONE otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.textfield.TextInputLayout;

public final class CountryItemClickListener implements AdapterView.OnItemClickListener {
    public final TextInputLayout layout;

    public CountryItemClickListener(TextInputLayout textInputLayout) {
        this.layout = textInputLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the adapter item's string, so the check runs on the displayed country name rather
        // than a code.
        String itemAtPosition = adapterView.getItemAtPosition(position).toString();
        if (LocaleTexts.hasCities(itemAtPosition)) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
