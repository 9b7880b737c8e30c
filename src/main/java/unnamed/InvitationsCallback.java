/*
 * Runs on the invitations reply for the offset the request used. A successful body with e false
 * and "ul" is parsed into UserProfile rows stored in EncounterStore, with the list's scroll state
 * kept across the update. The empty-state animation is then set or hidden by list size, the
 * spinner stops, the loading flag clears, and the result shows on the fragment's view.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvivio.yarimelma.ui.invitations.InvitationsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies an invitations load to EncounterStore and the fragment's views, as MessagesLoadCallback does
 * for the inbox: offset 0 replaces the list, another offset appends; "em" shows with an error.
 */
public final class InvitationsCallback implements ApiClient.Callback {
    private final InvitationsFragment fragment;
    private final int offset;

    public InvitationsCallback(InvitationsFragment fragment, int offset) {
        this.fragment = fragment;
        this.offset = offset;
    }

    @Override
    public void onResult(Object input) {
        MessagesResult r = (MessagesResult) input;
        if (!TextUtils.isEmpty(r.body) && r.success) {
            try {
                JSONObject json = new JSONObject(r.body);
                if (!json.getBoolean("e") && json.has("ul")) {
                    JSONArray arr = json.getJSONArray("ul");
                    ArrayList<UserProfile> items = new ArrayList<>();
                    if (offset != 0 && !EncounterStore.invitationsEmpty()) items.addAll(EncounterStore.invitations.getValue());
                    for (int i = 0; i < arr.length(); i++) items.add(UserProfile.fromJson(arr.getJSONObject(i)));
                    // a 16th row only tells that another page follows
                    EncounterStore.hasMoreInvitations = arr.length() > 15;
                    // The extra row is dropped from the end of the merged list. For example, 16
                    // rows received leave 15 shown and mark another page, while 15 or fewer are
                    // all kept.
                    if (EncounterStore.hasMoreInvitations) items.remove(items.size() - 1);
                    // The layout manager's state is saved before the update and restored after it,
                    // so the scroll position from before the new rows is put back.
                    EncounterStore.invitationsState = fragment.layoutManager.onSaveInstanceState();
                    EncounterStore.updateInvitations(items);
                    fragment.layoutManager.onRestoreInstanceState(EncounterStore.invitationsState);
                } else if (json.has("em") && fragment.getContext() != null) {
                    MessageUtils.showToast(Toast.LENGTH_LONG, fragment.getContext(), json.getString("em"));
                }
                // under 2 invitations the empty-state animation stays
                if (EncounterStore.invitationsEmpty() || EncounterStore.invitations.getValue().size() < 2) {
                    if (!fragment.emptyAnimation.isAnimating() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fragment.emptyAnimation.setAnimation("back_invitations.json");
                    }
                } else {
                    fragment.emptyAnimation.setVisibility(View.GONE);
                }
            } catch (JSONException ignored) {
                // a malformed reply leaves the list as it was
            }
        }
        // These run whether or not the body parsed, so a failed or malformed reply still ends the
        // refresh and clears the loading flag for the next load.
        fragment.swipeRefresh.setRefreshing(false);
        EncounterStore.invitationsLoading = false;
        r.show(fragment.getView(), 1);
    }
}
