/*
 * Turns the search dialog's widgets into the stored SearchFilter and starts a fresh search from
 * offset 0. It loads the saved filter and overwrites its fields. Country, city and job texts are
 * matched by exact, trimmed equality against their lists, and the matched index becomes the stored
 * code. It then saves the filter, clears the old results and the fragment's paging state, loads
 * the first page and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.search.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search dialog's search button: the dialog's values become the search filter (city only
 * while its field shows; texts not in the lists keep the stored codes) and a fresh search starts.
 */
public final class SearchClickListener implements View.OnClickListener {
    private final SearchFragment fragment;
    private final RangeSlider ageSlider;
    private final Spinner maritalSpinner;
    private final AutoCompleteTextView countryView;
    private final TextInputLayout cityLayout;
    private final AutoCompleteTextView cityView;
    private final String[] jobs;
    private final AutoCompleteTextView jobView;
    private final RangeSlider educationSlider;
    private final ArrayList<Interest> interests;
    private final Spinner interestSpinner;
    private final Dialog dialog;

    public SearchClickListener(SearchFragment fragment, RangeSlider ageSlider, Spinner maritalSpinner, AutoCompleteTextView countryView,
                               TextInputLayout cityLayout, AutoCompleteTextView cityView, String[] jobs, AutoCompleteTextView jobView,
                               RangeSlider educationSlider, ArrayList<Interest> interests, Spinner interestSpinner, Dialog dialog) {
        this.fragment = fragment;
        this.ageSlider = ageSlider;
        this.maritalSpinner = maritalSpinner;
        this.countryView = countryView;
        this.cityLayout = cityLayout;
        this.cityView = cityView;
        this.jobs = jobs;
        this.jobView = jobView;
        this.educationSlider = educationSlider;
        this.interests = interests;
        this.interestSpinner = interestSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // An empty country stops the search with a toast, and the dialog stays open so the user
        // can fill it in.
        if (TextUtils.isEmpty(countryView.getText().toString().trim())) {
            MessageUtils.showToast(1, view.getContext(), view.getContext().getString(R.string.invalid_country));
            return;
        }
        SearchFilter filter = SearchFilter.get(view.getContext());
        // Slider values are floats that are rounded and then clamped to 18..80. For example, 17.2
        // rounds to 17 and is raised to 18.
        filter.minAge = Math.max(18, Math.round(ageSlider.getValues().get(0)));
        filter.maxAge = Math.min(80, Math.round(ageSlider.getValues().get(1)));
        filter.marriageStatus = maritalSpinner.getSelectedItemPosition();
        int country = Arrays.asList(LocaleTexts.getCountries(view.getContext())).indexOf(countryView.getText().toString().trim());
        // Only a text found in the country list replaces the code. An unknown text keeps the
        // previously saved country.
        if (country > -1) filter.countryCode = country;
        if (cityLayout.getVisibility() != View.VISIBLE) {
            // A hidden city field resets the city code to 0, whatever text is still in it.
            filter.cityCode = 0;
        } else {
            int city = Arrays.asList(LocaleTexts.getCities(view.getContext())).indexOf(cityView.getText().toString().trim());
            if (city > -1) filter.cityCode = city;
        }
        // Unlike country and city, an unknown job text resets the code to 0, because indexOf's -1
        // is raised to 0.
        filter.jobCode = Math.max(0, Arrays.asList(jobs).indexOf(jobView.getText().toString().trim()));
        filter.minEducation = Math.round(educationSlider.getValues().get(0));
        filter.maxEducation = Math.round(educationSlider.getValues().get(1));
        filter.interestCode = interestSpinner.getSelectedItemPosition();
        // Spinner position 0 means no interest and sends id 0. Position n maps to interests[n-1],
        // so position 3 sends interests.get(2).id.
        filter.interestId = filter.interestCode == 0 ? 0 : interests.get(filter.interestCode - 1).id;
        SearchFilter.save(view.getContext(), filter);
        // The old results and paging state are cleared before offset 0 loads, so the new page
        // replaces the list instead of being appended to it.
        EncounterStore.reset(null);
        fragment.searchLimitWarned = false;
        fragment.rangeStart = 0;
        fragment.rangeEnd = 0;
        SearchFragment.loadResults(fragment, 0);
        dialog.dismiss();
    }
}
