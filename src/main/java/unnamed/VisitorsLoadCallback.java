/*
 * Handles a visitors request for VisitorsFragment by turning the JSON reply into a list of
 * UserProfile objects stored in EncounterStore. A mode of zero replaces the list, and any other
 * mode appends a new page to it; a page of more than fifteen entries marks that more exist. Error
 * replies clear the grid and may show a toast, and each handled path then stops the refresh
 * spinner, clears the loading flag and shows the response.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.norvivio.yarimelma.ui.visitors.VisitorsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorsLoadCallback implements ApiClient.Callback {
    public final VisitorsFragment fragment;
    public final int mode;

    @Override
    public final void onResult(Object result) {
        VisitorsFragment fragment = this.fragment;
        int mode = this.mode;
        MessagesResult response = (MessagesResult) result;
        // Only a non-empty body with the success flag set is parsed; otherwise the code goes
        // straight to the cleanup at the end.
        if (!TextUtils.isEmpty(response.body) && response.success) {
            try {
                JSONObject object = new JSONObject(response.body);
                // The first boolean read from the reply chooses between the list branch and the
                // error branch at the bottom.
                if (!object.getBoolean("")) {
                    // Without the array field, the adapter and the stored visitors are cleared
                    // instead of updated.
                    if (object.has("")) {
                        JSONArray jsonArray = object.getJSONArray("");
                        ArrayList<UserProfile> list = new ArrayList<>();
                        // a non-zero mode appends the page to the visitors already shown
                        if (mode != 0 && !EncounterStore.visitorsEmpty()) {
                            list.addAll(EncounterStore.visitors.getValue());
                        }
                        // A null first element is treated as an empty page, so nothing is added;
                        // in append mode the list still holds the earlier pages.
                        if (!jsonArray.isNull(0)) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                list.add(UserProfile.fromJson(jsonArray.getJSONObject(i)));
                            }
                        }
                        // More than 15 entries is taken to mean more pages exist. For example,
                        // with 16 entries visitorsHasMore is set and the last list item is
                        // removed, leaving 15 new profiles.
                        if (jsonArray.length() > 15) {
                            EncounterStore.visitorsHasMore = true;
                            list.remove(list.size() - 1);
                        } else {
                            EncounterStore.visitorsHasMore = false;
                        }
                        // The grid's scroll state is saved before the new list is published and
                        // restored afterwards, so replacing the data does not move the user's
                        // place in the list.
                        VisitorsFragment.suppressUpdates = true;
                        EncounterStore.visitorsListState = fragment.gridLayoutManager.onSaveInstanceState();
                        EncounterStore.visitors.setValue(list);
                        fragment.gridLayoutManager.onRestoreInstanceState(EncounterStore.visitorsListState);
                    } else {
                        fragment.recyclerView.setAdapter(null);
                        EncounterStore.visitors.setValue(null);
                        if (object.has("") && fragment.getContext() != null) {
                            MessageUtils.showToast(1, fragment.getContext(), object.getString(""));
                        }
                    }
                    // Five or more visitors hide the background animation. With fewer or none, the
                    // animation is loaded on API 26 and above, unless it is already running.
                    if (!EncounterStore.visitorsEmpty() && EncounterStore.visitors.getValue().size() >= 5) {
                        fragment.backAnimation.setVisibility(View.GONE);
                    } else if (!fragment.backAnimation.isAnimating() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        fragment.backAnimation.setAnimation("back_visitors.json");
                    }
                } else {
                    // In this error branch only the adapter is cleared; the stored visitors list
                    // is left as it was, unlike when the array field is missing.
                    fragment.recyclerView.setAdapter(null);
                    if (object.has("") && fragment.getContext() != null) {
                        MessageUtils.showToast(1, fragment.getContext(), object.getString(""));
                    }
                }
            } catch (JSONException e) {
                // a malformed response is ignored
            }
        }
        // Reached after a parse failure too, so the loading flag is reset and a later request can
        // start.
        fragment.swipeRefreshLayout.setRefreshing(false);
        EncounterStore.visitorsLoading = false;
        response.show(fragment.getActivity(), 1);
    }

    public VisitorsLoadCallback(VisitorsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }
}
