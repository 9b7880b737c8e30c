/*
 * Shows the user's visitors in a one- or two-column grid backed by EncounterStore.visitors, marks
 * rows as seen as they come on screen, and offers menu actions for block lists, hiding blocked
 * users and marking all as read. Three observers, registered in onStart against the activity,
 * react to the visitor label, the visitor list and the visitor count. The static suppressUpdates
 * flag ties them to markVisibleSeen: marking a row sets it false, so the next observer callback
 * only resets it to true instead of acting. Pages come from loadVisitors with an rn offset.
 * scrollPending makes onPause push stats when rows were marked during the visit.
 */
package com.norvivio.yarimelma.ui.visitors;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.UserProfile;
import unnamed.CardAdapter;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.DateHelper;
import unnamed.TextFormatter;
import unnamed.HomeFragment;
import unnamed.VisitorsRequest;
import unnamed.ApiClient;
import unnamed.VisitorsLoadCallback;
import unnamed.MarkAllMessagesReadRequest;
import unnamed.MarkAllReadCallback;
import unnamed.SeenItemRefresh;
import unnamed.ProgressDialogHelper;

public class VisitorsFragment extends HomeFragment {

    /**
     * true means the observers act normally; false makes the next callback of any of the three
     * skip its work and set the flag back to true.
     */
    public static boolean suppressUpdates = true;
    /**
     * Static, so it is kept across fragment instances; a label equal to it causes no reload.
     */
    public static String lastQuery;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CardAdapter adapter;
    public LottieAnimationView backAnimation;
    /**
     * Set by markVisibleSeen when a row turns seen, cleared in onResume, and read in onPause to
     * decide whether stats are sent.
     */
    public boolean scrollPending = false;
    public final Observer<Object> queryObserver = new Observer<Object>() {

        @Override
        public final void onChanged(Object value) {

            String query = (String) value;
            // When resumed, a changed label reloads from offset 0. When not resumed, a non-empty
            // store list is emptied and the LiveData set to null.
            if (suppressUpdates)
                if (isResumed()) {
                    if (!query.equals(lastQuery)) {
                        lastQuery = query;
                        loadVisitors(0);
                    }
                } else {
                    if (!EncounterStore.visitorsEmpty()) {
                        // Clearing before nulling empties the very list object that an adapter may
                        // still hold as its items.
                        EncounterStore.visitors.getValue().clear();
                        EncounterStore.visitors.setValue(null);
                    }
                }
            else
                suppressUpdates = true;
        }
    };
    public final Observer<Object> listObserver = new Observer<Object>() {

        @Override
        public final void onChanged(Object value) {

            // An existing adapter is just pointed at the new list value. Only when there is none,
            // and a context exists, is a new adapter with list type 2 built and attached.
            if (suppressUpdates)
                if (adapter != null)
                    adapter.items = EncounterStore.visitors.getValue();
                else {
                    if (getContext() != null) {
                        adapter = new CardAdapter(getContext(), EncounterStore.visitors.getValue(), 2);
                        recyclerView.setAdapter(adapter);
                    }
                }
            else
                suppressUpdates = true;
        }
    };
    public final Observer<Object> countObserver = new Observer<Object>() {

        @SuppressLint("SetTextI18n")
        @Override
        public final void onChanged(Object value) {

            // A count of 0 shows the plain label; 12 shows the label followed by the count,
            // formatted with isRtl, in parentheses.
            Integer count = (Integer) value;
            if (suppressUpdates) {
                // The observer is bound to the activity, so it can fire before onCreateView or
                // after the view is gone, when getView is null.
                if (VisitorsFragment.this.getView() != null) {
                    MaterialButton visitorsButton = VisitorsFragment.this.getView().findViewById(com.norvivio.yarimelma.R.id.goto_visitors);
                    if (visitorsButton != null)
                        if (count == 0)
                            visitorsButton.setText(getString(com.norvivio.yarimelma.R.string.menu_visitors));
                        else
                            visitorsButton.setText(getString(com.norvivio.yarimelma.R.string.menu_visitors) + " (" +
                                    TextFormatter.formatCount(count, isRtl) + ")");
                }
            } else
                suppressUpdates = true;
        }
    };


    @Override
    public final void onStart() {
        super.onStart();
        if (getActivity() != null) {
            MutableLiveData<String> queryData = UserProfile.visitorLabel;
            if (queryData == null)
                queryData.setValue("");
            // All three observers use the activity as owner, not this fragment, which is why each
            // one checks for a view, adapter or context before touching the UI.
            queryData.observe(getActivity(), queryObserver);
            EncounterStore.visitors.observe(getActivity(), listObserver);
            EncounterStore.visitorCount.observe(getActivity(), countObserver);
        }
    }


    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvivio.yarimelma.R.layout.fragment_visitors, container, false);

        setHasOptionsMenu(true);
        setToolbarTitleRes(com.norvivio.yarimelma.R.string.menu_visitors);

        recyclerView = root.findViewById(com.norvivio.yarimelma.R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The constructor's empty list and type 0 are overridden just below by the shared store
        // list and a chosen list type.
        adapter = new CardAdapter(root.getContext(), new ArrayList<>(), 0);
        // Both branches read the same store list; only the list type and the span count differ.
        if (AppSettings.getViewIdCached(getContext()) == 0) {
            // A cached view id of 0 gives a two-column grid with list type 6; any other value
            // gives one column with type 2.
            adapter.items = EncounterStore.visitors.getValue();
            adapter.listType = 6;
            gridLayoutManager.setSpanCount(2);
        } else {
            adapter.items = EncounterStore.visitors.getValue();
            adapter.listType = 2;
            gridLayoutManager.setSpanCount(1);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Load the next page when the end of the list is near
                if (gridLayoutManager.getItemCount() - gridLayoutManager.findLastVisibleItemPosition() <= 6 && !EncounterStore.visitorsEmpty() &&
                        !EncounterStore.visitorsLoading && EncounterStore.visitorsHasMore &&
                        DateHelper.millisSince(lastUpdate) > 750L) {
                    // The offset is the current list size, so 40 loaded visitors request rn 40.
                    // The near-end test matches the posts list: at most 6 rows past the last
                    // visible one, no load running, more available and over 750 ms since
                    // lastUpdate.
                    loadVisitors(EncounterStore.visitors.getValue().size());
                }
                // Runs on every scroll state change, whether or not a page was requested.
                markVisibleSeen(VisitorsFragment.this);
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

                // Each newly attached row triggers a rescan of the visible range, so rows shown
                // without any scrolling are also marked.
                markVisibleSeen(VisitorsFragment.this);
            }
        });
        swipeRefreshLayout = root.findViewById(com.norvivio.yarimelma.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                VisitorsFragment.this.loadVisitors(0);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));
        boolean allowAnimation = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            allowAnimation = true;
        // The top layout stays visible on API 26+ whatever the wte setting is
        boolean showTopLayout = !allowAnimation || AppSettings.getWte(getContext()) != 1 ? allowAnimation : true;
        // Below API 26, showTopLayout is false. The first operand of the || is true, so the
        // ternary yields allowAnimation, which is false, and top_layout is hidden.
        if (!showTopLayout) {
            root.findViewById(com.norvivio.yarimelma.R.id.top_layout).setVisibility(View.GONE);
        }
        MaterialButton findEncounter = root.findViewById(com.norvivio.yarimelma.R.id.goto_encounters);
        findEncounter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                navigateToSearch(com.norvivio.yarimelma.R.id.nav_encounters);
            }
        });
        // Labels add the new and total counts from Scheduler's notification state, so 3 new plus
        // 10 total shows 13. At zero, the layout's own text is kept.
        if (Scheduler.notificationState.newVisitorCount +
                Scheduler.notificationState.visitorTotal > 0) {
            MaterialButton seeVisitors = root.findViewById(com.norvivio.yarimelma.R.id.goto_visitors);
            seeVisitors.setText(getString(com.norvivio.yarimelma.R.string.menu_visitors) + " (" +
                    TextFormatter.formatCount(Scheduler.notificationState.newVisitorCount +
                            Scheduler.notificationState.visitorTotal, isRtl) + ")");
        }
        if (Scheduler.notificationState.newEncounterCount +
                Scheduler.notificationState.encounterTotal > 0) {
            findEncounter.setText(getString(com.norvivio.yarimelma.R.string.menu_encounters) + " (" +
                    TextFormatter.formatCount(Scheduler.notificationState.newEncounterCount +
                            Scheduler.notificationState.encounterTotal, isRtl) + ")");
        }
        backAnimation = root.findViewById(com.norvivio.yarimelma.R.id.back_anim);
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                // Runs after layout. The saved grid state is restored first, and if a refresh is
                // already showing, nothing else happens.
                if (!EncounterStore.visitorsEmpty()) {
                    gridLayoutManager.onRestoreInstanceState(EncounterStore.visitorsListState);
                }
                if (swipeRefreshLayout.isRefreshing()) return;
                if (EncounterStore.visitorsEmpty()) {
                    loadVisitors(0);
                } else {
                    // Five or more visitors hide the background animation. With fewer, it stays
                    // and, on API 26+, loads back_visitors.json unless isAnimating() is true.
                    if (EncounterStore.visitors.getValue().size() >= 5) {
                        backAnimation.setVisibility(View.GONE);
                    } else if (!backAnimation.isAnimating()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            backAnimation.setAnimation("back_visitors.json");
                    }
                }
            }
        });
        return root;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Stats go out only when mainActivity is set and rows were marked seen since the last
        // resume; syncDue is raised before sending.
        if (mainActivity != null && scrollPending) {
            Scheduler.syncDue = true;
            Scheduler.sendStats(getContext(), 0);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Cleared here, so only rows marked after this point lead to a stats send in onPause.
        scrollPending = false;
        if (gridLayoutManager != null && EncounterStore.visitorsListState != null)
            gridLayoutManager.onRestoreInstanceState(EncounterStore.visitorsListState);
    }


    @Override
    public final void onStop() {
        super.onStop();
        // Unlike the posts list, the grid position is saved only here, not in onPause.
        EncounterStore.visitorsListState = gridLayoutManager.onSaveInstanceState();
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // clear drops whatever items the menu already holds, so only this menu's items remain.
        menu.clear();
        inflater.inflate(com.norvivio.yarimelma.R.menu.invitations, menu);
        // The check mark mirrors the hbm setting, with 1 meaning checked.
        menu.findItem(com.norvivio.yarimelma.R.id.hide_blocked_users).setChecked(AppSettings.getHbm(getContext()) == 1);
    }


    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == com.norvivio.yarimelma.R.id.who_blocked_me) {
            showUserListDialog("", 1);
            return true;
        } else if (id == com.norvivio.yarimelma.R.id.blocked_users) {
            showUserListDialog("", 0);
            return true;
        } else if (id == com.norvivio.yarimelma.R.id.mark_all_is_read) {
            ProgressDialogHelper.show(getContext());
            HashMap<String, String> params = new HashMap<>();
            params.put("id", Integer.toString(currentUser.userId));
            params.put("s", currentUser.sessionToken);
            params.put("typ", "Z");
            // The callback is given a lambda that reloads the list from offset 0.
            ApiClient.getInstance().send(new MarkAllMessagesReadRequest(this, params),
                    new MarkAllReadCallback(this, () -> loadVisitors(0)));
            return true;
        } else if (id == com.norvivio.yarimelma.R.id.hide_blocked_users) {
            // Toggles hbm between 1 and 0 along with the check mark, then reattaches the adapter
            // and reloads from 0 so the list follows the new setting.
            if (!item.isChecked()) {
                AppSettings.setHbm(getContext(), 1);
                item.setChecked(true);
            } else {
                AppSettings.setHbm(getContext(), 0);
                item.setChecked(false);
            }
            recyclerView.setAdapter(adapter);
            loadVisitors(0);
            return true;
        }
        return false;
    }


    /**
     * Same steps as the posts loader, but as an instance method and without a type parameter. It
     * needs swipeRefreshLayout, so it can run only after onCreateView. Clearing visitorsLoading is
     * not done here; VisitorsLoadCallback receives rn.
     */
    public final void loadVisitors(int rn) {

        lastUpdate = LocalDateTime.now();
        EncounterStore.visitorsLoading = true;
        swipeRefreshLayout.setRefreshing(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
        params.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
        params.put("rn", Integer.toString(rn));
        params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
        ApiClient.getInstance().send(new VisitorsRequest(this, params),
                new VisitorsLoadCallback(this, rn));
    }


    // Marks the visitors currently on screen as seen and refreshes their rows
    public static void markVisibleSeen(VisitorsFragment fragment) {

        // Both the store's empty check and the list's own isEmpty are passed before any index is
        // read.
        if (!EncounterStore.visitorsEmpty() && !EncounterStore.visitors.getValue().isEmpty()) {
            // The child count covers attached rows, including partly visible ones. With first
            // visible position 8 and 6 children, indices 8 to 13 are scanned; with only 12
            // visitors, the limit is capped and the scan stops at 11.
            int visibleCount = fragment.gridLayoutManager.getChildCount();
            int startIndex = fragment.gridLayoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition gives -1 when no item is visible, so the start is
            // clamped to 0.
            if (startIndex < 0) startIndex = 0;
            int viewLimit = visibleCount + startIndex;
            if (viewLimit > EncounterStore.visitors.getValue().size())
                viewLimit = EncounterStore.visitors.getValue().size();
            for (int i = startIndex; i < viewLimit; i++) {
                UserProfile user = EncounterStore.visitors.getValue().get(i);
                // Rows already at irdCode 1 are skipped, so later scans do not store or refresh
                // them again.
                if (user.irdCode != 1) {
                    Scheduler.storeParam(3, Integer.toString(user.userId), "");
                    user.irdCode = 1;
                    // Set before the refresh is posted, so the next observer callback is skipped
                    // once and onPause later sends stats.
                    suppressUpdates = false;
                    fragment.scrollPending = true;
                    // The row refresh is posted rather than run at once, because this runs inside
                    // scroll and child-attach callbacks, where RecyclerView rejects adapter change
                    // notifications.
                    fragment.recyclerView.post(new SeenItemRefresh(fragment.recyclerView, EncounterStore.visitors, i));
                }
            }
        }
    }
}
