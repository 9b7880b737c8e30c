package unnamed;

import androidx.activity.result.ActivityResultCallback;

import com.norvivio.yarimelma.ui.encounters.EncountersFragment;

import java.util.Map;

/** The answer to the encounters screen's location request: with the location granted, it is shared at once. */
public final class PermissionLauncherCallback implements ActivityResultCallback<Map<String, Boolean>> {
    private final EncountersFragment fragment;

    public PermissionLauncherCallback(EncountersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Map<String, Boolean> granted) {
        if (Boolean.TRUE.equals(granted.get(Permissions.LOCATION_PERMISSION))) {
            EncountersFragment.fetchEncounters(fragment.getContext(), fragment.getActivity());
        }
    }
}
