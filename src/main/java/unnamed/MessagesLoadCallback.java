/*
 * Handles the reply to a messages request for a fragment. When the body is non-empty and the
 * request succeeded, it parses JSON, and if "e" is false and a "ul" array is present, it builds
 * the user list and publishes it to EncounterStore, keeping the list's scroll state. A true "e",
 * or a reply without "ul", clears the adapter and may show the "em" text as a toast. Afterwards it
 * stops the refresh indicator, clears the loading flag and shows the result. When suppressLoad is
 * set and some users are stored, it may ask for a review.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessagesLoadCallback implements ApiClient.Callback {
    public final MessagesFragment fragment;

    public final int loadMode;

    public MessagesLoadCallback(final MessagesFragment fragment, final int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
    }

    @Override
    public final void onResult(final Object input) {
        final MessagesFragment fragment = this.fragment;
        final int loadMode = this.loadMode;
        final MessagesResult r = (MessagesResult) input;
        if (!TextUtils.isEmpty(r.body) && r.success) {
            try {
                final JSONObject json = new JSONObject(r.body);
                // When "e" is true, the adapter is cleared and only the "em" text, if present, is
                // shown.
                if (!json.getBoolean("e")) {
                    if (json.has("ul")) {
                        final JSONArray arr = json.getJSONArray("ul");
                        final ArrayList<UserProfile> items = new ArrayList<>();
                        // A non-zero mode appends to the users already loaded.
                        if (loadMode != 0) {
                            if (!EncounterStore.messagesEmpty()) {
                                items.addAll(EncounterStore.messages.getValue());
                            }
                        }
                        // isNull(0) is also true for an empty array, so no users are added from it
                        // in that case.
                        if (!arr.isNull(0)) {
                            final int length = arr.length();
                            for (int i = 0; i < length; i++) {
                                items.add(UserProfile.fromJson(arr.getJSONObject(i)));
                            }
                        }
                        // More than 15 received entries set hasMoreMessages and drop the last item
                        // of the combined list, e.g. 16 received after 20 already loaded gives 36,
                        // trimmed to 35.
                        if (arr.length() > 15) {
                            EncounterStore.hasMoreMessages = true;
                            items.remove(items.size() - 1);
                        } else {
                            EncounterStore.hasMoreMessages = false;
                        }
                        // The layout state is saved before the update and restored after it, so
                        // replacing the list keeps the scroll position.
                        EncounterStore.messagesState = fragment.layoutManager.onSaveInstanceState();
                        EncounterStore.updateMessages(items);
                        fragment.layoutManager.onRestoreInstanceState(EncounterStore.messagesState);

                    } else {
                        // Without "ul", the list is cleared in the store as well as in the
                        // adapter.
                        fragment.recyclerView.setAdapter(null);
                        EncounterStore.updateMessages(null);
                        if (json.has("em")) {
                            if (fragment.getContext() != null) {
                                MessageUtils.showToast(Toast.LENGTH_LONG, fragment.getContext(), json.getString("em"));
                            }
                        }
                    }
                    // With no users or fewer than 5, the empty animation is kept and set only on
                    // API 26 or later when it is not already running; otherwise it is hidden.
                    if (EncounterStore.messagesEmpty() || EncounterStore.messages.getValue().size() < 5) {
                        if (!fragment.emptyAnimation.isAnimating() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            fragment.emptyAnimation.setAnimation("back_messages.json");
                    } else {
                        fragment.emptyAnimation.setVisibility(View.GONE);
                    }
                } else {
                    fragment.recyclerView.setAdapter(null);
                    if (json.has("em")) {
                        if (fragment.getContext() != null) {
                            MessageUtils.showToast(Toast.LENGTH_LONG, fragment.getContext(), json.getString("em"));
                        }
                    }
                }
            } catch (JSONException ignored) {

            }
        }
        fragment.swipeRefresh.setRefreshing(false);
        EncounterStore.messagesLoading = false;
        r.show(fragment.getView(), 1);
        if (!EncounterStore.messagesEmpty() && MessagesFragment.suppressLoad) {
            if (fragment.getContext() != null) {
                final UserProfile currentUser = UserProfile.loadCurrent(fragment.getContext());
                // The review prompt is considered only when the current user's genderCode equals
                // "E".
                if (currentUser.genderCode.equals("E")) {
                    final int count = AppSettings.getRatingCount(fragment.getContext());
                    final UserProfile user = EncounterStore.messages.getValue().get(0);
                    // The flag is cleared before the prompt so it shows at most once while
                    // suppressLoad stays false.
                    if (count < 1 || count < 2 && user.userId != 1 && user.userId != 2) {
                        MessagesFragment.suppressLoad = false;
                        fragment.requestReview();
                    }
                }
            }
        }
    }
}
