package unnamed;

import com.norvivio.yarimelma.ui.settings.SettingsFragment;

import org.json.JSONObject;

/** A sent suggestion or complaint: the server's thanks ("em") is all there is to show. */
public final class CommentCallback extends ServerReply {
    public CommentCallback(SettingsFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onReply(JSONObject json) {
    }
}
