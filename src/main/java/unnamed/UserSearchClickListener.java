/*
 * Reads the dialog's search text and, unless it is blank after trimming, sends a
 * BlockedUsersRequest. The request carries the current user's id and session, the list mode, the
 * name and vrs. BlockedUsersCallback gets the dialog's adapter and list, and fills them from the
 * reply.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

/** The member dialog's search button: lists the members whose name starts with the typed text. */
public final class UserSearchClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final Dialog dialog;
    private final UserCardAdapter adapter;
    private final ListView listView;

    public UserSearchClickListener(HomeFragment fragment, Dialog dialog, UserCardAdapter adapter, ListView listView) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        String name = ((EditText) dialog.findViewById(com.norvivio.yarimelma.R.id.search_text)).getText().toString().trim();
        if (name.isEmpty()) return;
        HashMap<String, String> data = new HashMap<>();
        data.put("id", Integer.toString(HomeFragment.currentUser.userId));
        data.put("s", HomeFragment.currentUser.sessionToken);
        // typ is read from the static UserCardAdapter.mode at click time, not when the listener
        // was built.
        data.put("typ", Integer.toString(UserCardAdapter.mode));
        data.put("unm", name);
        data.put("vrs", Integer.toString(AppSettings.getVrs(view.getContext())));
        ApiClient.getInstance().send(new BlockedUsersRequest(fragment, data), new BlockedUsersCallback(fragment, adapter, listView));
    }
}
