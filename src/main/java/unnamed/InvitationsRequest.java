package unnamed;

import java.util.HashMap;

/** Loads the invitations the user sent and received, newest first, paged by "rn". */
public final class InvitationsRequest extends ApiRequest {
    public InvitationsRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "il", params);
    }
}
