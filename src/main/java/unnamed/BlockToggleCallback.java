/*
 * Applies the outcome of a block or unblock request to local state and the UI. If the reply parses
 * and its "e" flag is false, the user's businessCode is flipped in the EncounterStore messages,
 * visitors and invitations lists and in the view model's selected user. The menu item and a toast
 * then show the new state. A reply with "e" true and an "em" text only shows that text. Whatever
 * the reply, the result's own show call and the progress dialog dismissal run last.
 */
package unnamed;

import android.text.TextUtils;
import android.view.MenuItem;

import com.norvivio.yarimelma.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// Handles the server reply to a block or unblock request for a user
public final class BlockToggleCallback implements ApiClient.Callback {

    /**
     * The five fields hold the request context passed to the constructor; viewModel and menuItem
     * may be null, and each use of them is guarded.
     */
    public final HomeFragment fragment;
    public final int userId;
    /**
     * blocked is the state before the request. True means the user was blocked and this reply
     * completes an unblock, so businessCode becomes 0 and the menu offers the block action again;
     * false gives businessCode 1.
     */
    public final Boolean blocked;
    public final PostViewModel viewModel;
    public final MenuItem menuItem;

    @Override
    public final void onResult(Object result) {
        HomeFragment fragment = this.fragment;
        int userId = this.userId;
        Boolean blocked = this.blocked;
        PostViewModel viewModel = this.viewModel;
        MenuItem menuItem = this.menuItem;
        MessagesResult messagesResult = (MessagesResult) result;
        // Parsing is skipped for an empty body or an unsuccessful result, but the show and dismiss
        // calls at the end still run.
        if (!TextUtils.isEmpty(messagesResult.body) && messagesResult.success) {
            try {
                JSONObject json = new JSONObject(messagesResult.body);
                // getBoolean throws when "e" is missing or not a boolean; the empty catch below
                // then ends handling with no state change.
                if (json.getBoolean("e") && json.has("em")) {
                    if (fragment.getContext() != null) {
                        MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                    }
                } else {

                    // In each of the three lists only the first profile with a matching userId is
                    // updated, because the loop breaks after it.
                    if (!EncounterStore.messagesEmpty()) {
                        Iterator<UserProfile> iterator = EncounterStore.messages.getValue().iterator();
                        while (iterator.hasNext()) {
                            UserProfile profile = iterator.next();
                            if (profile.userId == userId) {
                                profile.businessCode = blocked ? 0 : 1;
                                break;
                            }
                        }
                    }

                    if (!EncounterStore.visitorsEmpty()) {
                        Iterator<UserProfile> iterator = EncounterStore.visitors.getValue().iterator();
                        while (iterator.hasNext()) {
                            UserProfile profile = iterator.next();
                            if (profile.userId == userId) {
                                profile.businessCode = blocked ? 0 : 1;
                                break;
                            }
                        }
                    }

                    if (!EncounterStore.invitationsEmpty()) {
                        Iterator<UserProfile> iterator = EncounterStore.invitations.getValue().iterator();
                        while (iterator.hasNext()) {
                            UserProfile profile = iterator.next();
                            if (profile.userId == userId) {
                                profile.businessCode = blocked ? 0 : 1;
                                break;
                            }
                        }
                    }

                    if (viewModel != null && viewModel.selectedUser.getValue() != null)
                        viewModel.selectedUser.getValue().businessCode = blocked ? 0 : 1;
                    // Menu and toast updates run only when fragment.getContext() is non-null.
                    if (fragment.getContext() != null)
                        if (blocked) {
                            if (menuItem != null) {
                                menuItem.setChecked(false);
                                menuItem.setTitle(R.string.action_block);
                            }
                            MessageUtils.showToast(1, fragment.getContext(), fragment.getString(R.string.unblock_user_message));
                        } else {
                            if (menuItem != null) {
                                menuItem.setChecked(true);
                                // The female-form blocked title is used only when the selected
                                // user's genderCode is "K"; any other value, or no selected user,
                                // gives the plain title.
                                if (viewModel != null && viewModel.selectedUser.getValue() != null && viewModel.selectedUser.getValue().genderCode.equals("K")) {
                                    menuItem.setTitle(fragment.getString(R.string.action_blocked_female));
                                } else {
                                    menuItem.setTitle(R.string.action_blocked);
                                }
                            }
                            MessageUtils.showToast(1, fragment.getContext(), fragment.getString(R.string.block_user_message));
                        }
                }
            } catch (JSONException e) {}
        }
        // Reached after every branch above, including a swallowed JSONException, so the progress
        // dialog is dismissed even when the reply is ignored.
        messagesResult.show(fragment.getActivity(), 2);
        ProgressDialogHelper.dismiss();
    }

    public BlockToggleCallback(HomeFragment fragment, int userId, Boolean blocked, PostViewModel viewModel, MenuItem menuItem) {
        this.fragment = fragment;
        this.userId = userId;
        this.blocked = blocked;
        this.viewModel = viewModel;
        this.menuItem = menuItem;
    }
}
