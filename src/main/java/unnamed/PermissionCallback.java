package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.norvivio.yarimelma.ui.search.SearchFragment;

import java.util.Map;

/** The answer to the first search's location request: a granted location is read at once. */
public final class PermissionCallback implements ActivityResultCallback<Map<String, Boolean>> {
    private final SearchFragment fragment;

    public PermissionCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> granted) {
        if (Boolean.TRUE.equals(granted.get(Permissions.LOCATION_PERMISSION)) && fragment.getContext() != null) {
            LocationHelper.refreshLocation(fragment.getContext());
        }
    }
}
