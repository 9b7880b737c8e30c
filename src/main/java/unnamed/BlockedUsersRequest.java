package unnamed;

import java.util.HashMap;

/** The member lists of showUserListDialog (typ 0 blocked, 1 who blocked me, 2 members by name). */
public final class BlockedUsersRequest extends ApiRequest {
    public BlockedUsersRequest(HomeFragment fragment, HashMap<String, String> params) {
        super(fragment.getContext(), "bu", params);
    }
}
