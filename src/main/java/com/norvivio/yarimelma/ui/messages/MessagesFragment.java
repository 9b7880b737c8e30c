/*
 * Shows the user's messages from the shared EncounterStore.messages list in a one-column list or a
 * two-column grid, and loads more pages by offset as the user nears the end. It reloads from
 * offset 0 on swipe, on a new search text, on a menu toggle, or when the store is empty after the
 * view is built. onCreateView also sends a MessagesInitRequest and shows a one-time showcase on
 * the first run. Observers registered in onStart update the adapter items and the messages button
 * label, and start a load when the search text changes. A search change that arrives while the
 * fragment is not resumed sets pendingRefresh. onStop then drops the stored list so the next view
 * reloads. The scroll state is kept in EncounterStore across stop, resume and recreation.
 */
package com.norvivio.yarimelma.ui.messages;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import unnamed.ProgressDialogHelper;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.CardAdapter;
import unnamed.DateHelper;
import unnamed.EncounterStore;
import unnamed.HomeFragment;
import unnamed.MarkAllMessagesReadCallback;
import unnamed.MarkAllMessagesReadRequest;
import unnamed.MessagesInitCallback;
import unnamed.MessagesInitRequest;
import unnamed.MessagesLoadCallback;
import unnamed.MessagesRequest;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTarget;
import unnamed.TextFormatter;
import unnamed.UserProfile;

public class MessagesFragment extends HomeFragment {

    public RecyclerView recyclerView;
    public LottieAnimationView emptyAnimation;
    public CardAdapter adapter;
    /**
     * Static text of the last search that started a load. It starts as null, so the first resumed
     * notification always loads, since equals(null) is false.
     */
    public static String currentSearch;
    /**
     * Checked in onCreateView and always reset to null near the end of onCreateView.
     */
    public static UserProfile pendingItem;
    public static boolean suppressLoad = true;
    /**
     * Set by searchListener when a change arrives while the fragment is away. onStop clears it
     * after dropping the stored list.
     */
    public boolean pendingRefresh = false;
    public SwipeRefreshLayout swipeRefresh;
    public GridLayoutManager layoutManager;

    public final Observer<Object> searchListener = value -> {
        // The value must be a non-null String, because equals is called on it.
        String search = (String) value;
        // While isResumed() is false or the view is not built, the change is only remembered. onStop then
        // drops the stored messages, so the next view creation reloads.
        if (!isResumed() || swipeRefresh == null) {
            pendingRefresh = true;
        } else if(!search.equals(currentSearch)) {
            currentSearch = search;
            loadMessages(0);
        }
    };
    /**
     * Builds the adapter if onCreateView has not. Otherwise it repoints the items only while the
     * store is non-empty, so an emptied store leaves the adapter's previous items in place.
     */
    public final Observer<Object> listListener = value -> {
        if (getContext() != null) {
            if (adapter == null && recyclerView != null) {
                adapter = new CardAdapter(getContext(), EncounterStore.messages.getValue(), 1);
                recyclerView.setAdapter(adapter);
            } else if (!EncounterStore.messagesEmpty()) {
                // Reached with a null adapter only when recyclerView is null, e.g. after
                // onCreateView returned early. The adapter is then built but not attached.
                if (adapter == null) {
                    adapter = new CardAdapter(getContext(), EncounterStore.messages.getValue(), 1);
                }
                adapter.items = EncounterStore.messages.getValue();
            }
        }
    };
    /**
     * Same labelling as in the invitations screen, for goto_messages and
     * EncounterStore.messageCount. 0 shows the bare title; any other count adds it in parentheses.
     */
    public final Observer<Object> countListener = value -> {
        // The value must be a non-null Integer, because count == 0 unboxes it.
        Integer count = (Integer) value;
        View v = getView();
        if (v != null) {
            MaterialButton button = v.findViewById(R.id.goto_messages);
            if (button != null) {
                if (count == 0) {
                    button.setText(getString(R.string.menu_messages));
                } else {
                    button.setText(getString(R.string.menu_messages) + " (" + TextFormatter.formatCount(count, isRtl) + ")");
                }
            }
        }
    };

    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_messages, container, false);
        setHasOptionsMenu(true);
        // Without toolbar_title in getActivity(), the activity is recreated and the bare root is returned,
        // so none of the fields below are set for this view.
        if (getActivity().findViewById(R.id.toolbar_title) == null) {
            getActivity().recreate();
            return root;
        }
        setToolbarTitleRes(R.string.menu_messages);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts with one span. The span count and adapter type are fixed just below from the
        // cached view id.
        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // The empty list and type 0 are placeholders; both branches below overwrite them.
        adapter = new CardAdapter(root.getContext(), new ArrayList<>(), 0);
        // A cached view id of 0 pairs listType 5 with setSpanCount(2). Any other value pairs listType 1 with
        // setSpanCount(1). Both bind the same store items.
        if(AppSettings.getViewIdCached(getContext()) == 0) {
            adapter.items = EncounterStore.messages.getValue();
            adapter.listType = 5;
            layoutManager.setSpanCount(2);
        } else {
            adapter.items = EncounterStore.messages.getValue();
            adapter.listType = 1;
            layoutManager.setSpanCount(1);
        }
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Positions are item indices, so in the two-column grid diff counts items, not
                // rows. For example, 40 items with the last visible position 35 give diff 5, so
                // offset 40 is requested.
                int diff = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
                if (diff <= 6) {
                    if(!EncounterStore.messagesEmpty()) {
                        if (!EncounterStore.messagesLoading) {
                            if(EncounterStore.hasMoreMessages) {
                                // lastUpdate is stamped by loadMessages, so page requests are at
                                // least 750 ms apart.
                                if (DateHelper.millisSince(lastUpdate) > 750L) {
                                    loadMessages(EncounterStore.messages.getValue().size());
                                }
                            }
                        }
                    }
                }
            }
        });
        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(0);
            }
        });
        swipeRefresh.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));

        emptyAnimation = root.findViewById(R.id.back_anim);

        // Restores the saved scroll state after layout, then loads from 0 when nothing is stored.
        // Five or more items hide the empty-state animation. Fewer set it only when
        // emptyAnimation.isAnimating() is false and on API 26 or later.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if(!EncounterStore.messagesEmpty()) {
                    layoutManager.onRestoreInstanceState(EncounterStore.messagesState);
                }
                // While swipeRefresh is refreshing, loading and animation handling are skipped.
                if (swipeRefresh.isRefreshing()) {
                    return;
                }
                if(EncounterStore.messagesEmpty()) {
                    loadMessages(0);
                } else if (EncounterStore.messages.getValue().size() >= 5) {
                    emptyAnimation.setVisibility(View.GONE);
                } else if (!emptyAnimation.isAnimating()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        emptyAnimation.setAnimation("back_messages.json");
                    }
                }
            }
        });
        // Either a non-null secondaryUserTarget on the notification state or a waiting pendingItem
        // moves the list to position 0.
        if(Scheduler.notificationState.secondaryUserTarget != null || pendingItem != null) {
            recyclerView.scrollToPosition(0);
        }

        // This button leads to the invitations screen. The variable button is then reused for the
        // label updates below.
        MaterialButton button = root.findViewById(R.id.goto_invitations);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSearch(R.id.nav_invitations);
            }
        });

        if (Scheduler.notificationState.newMessageCount > 0) {
            button = root.findViewById(R.id.goto_messages);
            button.setText(getString(R.string.menu_messages) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newMessageCount, isRtl) + ")");
        }
        // Shows the sum of new and total invitations. For example, 2 new and 3 total show "(5)".
        if (Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal > 0) {
            button = root.findViewById(R.id.goto_invitations);
            button.setText(getString(R.string.menu_invitations) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal, isRtl) + ")");
        }

        LottieAnimationView scrollDown = root.findViewById(R.id.scroll_down);
        // First-run showcase around a 200 by 240 box at the screen centre. For example, on
        // 1080×1920 the rect is built as (440, 840, 640, 1080). On later runs the scroll hint is
        // hidden.
        if (AppSettings.getMessagesRunCount(root.getContext()) == 0) {
            // The scroll hint plays only on the first run. ShowcaseHideListener hides it when the
            // showcase steps, finishes or is cancelled.
            scrollDown.setAnimation("scroll_down.json");
            DisplayMetrics metrics = root.getContext().getResources().getDisplayMetrics();
            int centerX = metrics.widthPixels / 2;
            int centerY = metrics.heightPixels / 2;

            Rect showcaseRect = new Rect(centerX - 100, centerY - 120, centerX + 100, centerY + 120);
            TapTargetSequence sequence = new TapTargetSequence(requireActivity());
            TapTarget[] targets = new TapTarget[1];
            TapTarget target = TapTarget.forBounds(showcaseRect,
                            getString(R.string.messages_showcase_title),
                            getString(R.string.messages_showcase_desc));
            target.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
            target.targetCircleColor(R.color.white);
            target.titleTextSize(20);
            target.descriptionTextSize(18);
            target.titleTextColor(R.color.white);
            target.descriptionTextColor(R.color.white);
            target.dimColor(R.color.black);
            target.drawShadow(true);
            // Tapping outside the target cancels the sequence, which also hides the hint through
            // onSequenceCanceled.
            target.cancelable(true);
            target.tintTarget(false);
            target.transparentTarget(true);
            // TapTargetView takes this radius in dp, not in the pixels used for showcaseRect.
            target.targetRadius(80);
            targets[0] = target;
            sequence.targets(targets);

            sequence.listener(new ShowcaseHideListener(scrollDown));
            sequence.start();
        } else {
            scrollDown.setVisibility(View.GONE);
        }
        // With a stored count of 0, runCount becomes 1. It is written to the static
        // AppSettings.messagesRunCount and sent to Analytics as "messages_run_count" only when an
        // Analytics instance exists.
        if (AppSettings.getMessagesRunCount(root.getContext()) < 1) {
            int runCount = AppSettings.messagesRunCount = AppSettings.getMessagesRunCount(getContext()) + 1;
            String eventName = "messages_run_count";
            if(Analytics.getInstance(root.getContext()) != null) {
                Analytics.setInt(runCount, eventName, "custom");
            }
        }
        pendingItem = null;
        // The init request goes out on every full view creation, apart from the paged loads. Its
        // callback gets this fragment.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
        params.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
        params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
        ApiClient.getInstance().send(new MessagesInitRequest(this, params), new MessagesInitCallback(this));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() != null) {
            if(unnamed.UserProfile.messageLabel == null) {
                unnamed.UserProfile.messageLabel.setValue("");
            }
            // LiveData skips re-adding the same observer with the same owner, so each onStart
            // leaves one registration per listener. Bound to the activity, the listeners stay
            // active while this fragment is stopped.
            unnamed.UserProfile.messageLabel.observe(getActivity(), searchListener);
            EncounterStore.messages.observe(getActivity(), listListener);
            EncounterStore.messageCount.observe(getActivity(), countListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // messagesState stays null until an onStop with a non-empty store saves one.
        if (layoutManager != null && EncounterStore.messagesState != null) {
            layoutManager.onRestoreInstanceState(EncounterStore.messagesState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing is dropped or saved when the store is already empty.
        if(!EncounterStore.messagesEmpty()) {
            if (pendingRefresh) {
                EncounterStore.messages.getValue().clear();
                EncounterStore.updateMessages(null);
                pendingRefresh = false;
            }
            // A view returned early (see onCreateView) has no layoutManager.
            if (layoutManager != null)
                EncounterStore.messagesState = layoutManager.onSaveInstanceState();
        }
    }

    /**
     * The shown callers pass 0 for a full reload or the current list size for the next page. The
     * offset goes to the server as "rn" and to MessagesLoadCallback.
     */
    public final void loadMessages(final int offset) {
        lastUpdate = LocalDateTime.now();
        EncounterStore.messagesLoading = true;
        swipeRefresh.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
        map.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
        map.put("rn", Integer.toString(offset));
        map.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
        ApiClient.getInstance().send(new MessagesRequest(this, map), new MessagesLoadCallback(this, offset));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggles the stored hbm setting between 1 and 0, re-sets the adapter so its item
            // views are discarded, and reloads from offset 0.
            case R.id.hide_blocked_users:
                if(!item.isChecked()) {
                    AppSettings.setHbm(getContext(), 1);
                    item.setChecked(true);
                } else {
                    AppSettings.setHbm(getContext(), 0);
                    item.setChecked(false);
                }
                recyclerView.setAdapter(adapter);
                loadMessages(0);
                return true;
            case R.id.blocked_users:
                showUserListDialog("", 0);
                return true;
            case R.id.who_blocked_me:
                showUserListDialog("", 1);
                return true;
            // Sends the shared mark-all request with typ "M". The invitations screen sends "D".
            case R.id.mark_all_is_read:
                ProgressDialogHelper.show(getContext());
                HashMap<String, String> params = new HashMap<>();
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                params.put("typ", "M");
                ApiClient.getInstance().send(new MarkAllMessagesReadRequest(this, params),new MarkAllMessagesReadCallback(this));

                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so only this fragment's menu items remain. The check mark then reflects
        // the stored hbm setting.
        menu.clear();
        inflater.inflate(R.menu.messages, menu);
        menu.findItem(R.id.hide_blocked_users).setChecked(AppSettings.getHbm(getContext()) == 1);
    }


}
