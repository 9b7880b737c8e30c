package unnamed;

import android.content.Intent;

import com.norvivio.yarimelma.Scheduler;
import com.norvivio.yarimelma.StartActivity;
import com.norvivio.yarimelma.ui.settings.SettingsFragment;

import org.json.JSONObject;

/** The session ended: the stored user and the sync state are reset and the start screen opens. */
public final class LogoutCallback extends ServerReply {
    public LogoutCallback(SettingsFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onReply(JSONObject json) {
        Scheduler.resetAll(fragment.getContext());
        Intent intent = new Intent(fragment.getContext(), StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
        fragment.requireActivity().finish();
    }
}
