package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import org.json.JSONObject;

/** Reply to an invitation; the server's message is the whole answer. */
public final class InviteCallback extends ProfileReplyCallback {
    public InviteCallback(ProfileFragment fragment) {
        super(fragment);
    }

    @Override
    protected void done(JSONObject json) {

    }
}
