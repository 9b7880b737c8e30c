package unnamed;

import com.norvivio.yarimelma.ui.settings.SettingsFragment;

import org.json.JSONObject;

/** The server's settings: "ntf" notifications on (1) or off, kept in the profile and shown by the switch. */
public final class SettingsLoadCallback extends ServerReply {
    public SettingsLoadCallback(SettingsFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onReply(JSONObject json) {
        if (!json.has("ntf")) return;
        UserProfile user = UserProfile.loadCurrent(fragment.getContext());
        user.notificationCode = json.optInt("ntf");
        UserProfile.saveCurrent(fragment.getContext(), user);
        ((SettingsFragment) fragment).notificationSwitch.setChecked(user.notificationCode == 1);
    }
}
