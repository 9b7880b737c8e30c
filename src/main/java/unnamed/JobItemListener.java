package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.norvivio.yarimelma.ui.search.SearchFragment;

/** A job picked in the search dialog: the keyboard goes away, the list of jobs stays shown. */
public final class JobItemListener implements AdapterView.OnItemClickListener {
    private final SearchFragment fragment;

    public JobItemListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager input = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null) input.hideSoftInputFromWindow(parent.getWindowToken(), 0);
    }
}
