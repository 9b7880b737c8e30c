/*
 * Handles one encounters page reply. A readable reply with "e" false and a "ul" array builds a new
 * list, keeping the stored rows first unless index is 0, then sets encountersHasMore and publishes
 * the list with the scroll position kept. Otherwise the adapter is detached, the list is cleared
 * when "e" is false, and any "em" text is toasted. Afterwards the back animation is hidden or
 * started by row count, and refreshing stops, encountersLoading clears and the reply's show step
 * runs in every case.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.norvivio.yarimelma.ui.encounters.EncountersFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies a page of encounters ("ul") to EncounterStore: index 0 replaces the list, any other
 * appends. More than 15 rows means another page follows; the extra row is dropped.
 */
public final class FetchEncountersCallback implements ApiClient.Callback {
    private final EncountersFragment fragment;
    private final int index;

    public FetchEncountersCallback(EncountersFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onResult(Object result) {
        MessagesResult reply = (MessagesResult) result;
        if (!TextUtils.isEmpty(reply.body) && reply.success) {
            try {
                JSONObject json = new JSONObject(reply.body);
                if (!json.getBoolean("e") && json.has("ul")) {
                    JSONArray rows = json.getJSONArray("ul");
                    ArrayList<UserProfile> list = new ArrayList<>();
                    // The stored rows are copied into a new list, which leaves the observed list
                    // unchanged until setValue.
                    if (index != 0 && !EncounterStore.encountersEmpty()) list.addAll(EncounterStore.encounters.getValue());
                    for (int i = 0; i < rows.length(); i++) list.add(UserProfile.fromJson(rows.getJSONObject(i)));
                    // For example, 16 rows set hasMore true and the 16th row is removed, leaving
                    // 15. A page of 15 rows or fewer sets it false and keeps every row.
                    EncounterStore.encountersHasMore = rows.length() > 15;
                    if (EncounterStore.encountersHasMore) list.remove(list.size() - 1);
                    // the new list is not one of the screen's own row refreshes: it must reach the adapter
                    EncountersFragment.skipNextUpdate = true;
                    // setValue notifies observers synchronously, so restoring the saved state
                    // right afterwards puts back the position the user had scrolled to.
                    EncounterStore.encountersState = fragment.layoutManager.onSaveInstanceState();
                    EncounterStore.encounters.setValue(list);
                    fragment.layoutManager.onRestoreInstanceState(EncounterStore.encountersState);
                } else {
                    fragment.recyclerView.setAdapter(null);
                    // When "e" is true the stored list is left unchanged and only the adapter is
                    // detached.
                    if (!json.getBoolean("e")) EncounterStore.encounters.setValue(null);
                    if (json.has("em") && fragment.getContext() != null) MessageUtils.showToast(1, fragment.getContext(), json.getString("em"));
                }
                // Five or more rows hide the back animation. Fewer rows, or none, start it on API
                // 26 and above unless it is already animating.
                if (!EncounterStore.encountersEmpty() && EncounterStore.encounters.getValue().size() >= 5) {
                    fragment.backAnimation.setVisibility(View.GONE);
                } else if (!fragment.backAnimation.isAnimating() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragment.backAnimation.setAnimation("back_encounter.json");
                }
            } catch (JSONException ignored) {
                // a malformed reply is ignored
            }
        }
        fragment.swipeRefresh.setRefreshing(false);
        EncounterStore.encountersLoading = false;
        reply.show(fragment.getActivity(), 1);
    }
}
