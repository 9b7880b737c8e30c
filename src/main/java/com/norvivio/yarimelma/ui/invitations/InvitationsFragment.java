/*
 * Shows the invitations list from the shared EncounterStore.invitations list, marks the items that
 * scroll into view as read, and loads more pages by offset as the user nears the end. It reloads
 * from offset 0 on swipe, on a search-label change, on a menu toggle, or when the store is empty
 * after the view is built. Three LiveData observers registered in onStart keep the adapter items
 * and the invitations button label in step with the store. All three share the static suppressLoad
 * flag. markVisibleRead clears it, so whichever observer is notified next only sets it back to
 * true and does nothing else. The scroll position is kept in EncounterStore across stop, resume
 * and view recreation. An item marked read sets pendingRefresh, which makes onPause request a
 * sync.
 */
package com.norvivio.yarimelma.ui.invitations;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.CardAdapter;
import unnamed.DateHelper;
import unnamed.EncounterStore;
import unnamed.HomeFragment;
import unnamed.InvitationsCallback;
import unnamed.InvitationsRequest;
import unnamed.MarkAllInvitationsReadCallback;
import unnamed.MarkAllMessagesReadRequest;
import unnamed.ProgressDialogHelper;
import unnamed.ScrollMarkReadRunnable;
import unnamed.TextFormatter;
import unnamed.UserProfile;

public class InvitationsFragment extends HomeFragment {
    /**
     * Static, so every instance and every observer sees the same flag. true is the normal state in
     * which the observers act.
     */
    public static boolean suppressLoad = true;
    public RecyclerView recyclerView;
    public LottieAnimationView emptyAnimation;
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public boolean pendingRefresh = false;

    /**
     * The notified value itself is never read. Only the fact that UserProfile.invitationLabel
     * changed matters.
     */
    public final Observer<Object> searchListener = value -> {
            // Search changes reload from offset 0 when isResumed() holds. Otherwise the stored invitations
            // are dropped, so the next view creation loads them again.
            if (!suppressLoad) {
                // This notification is used up here only to re-arm the flag, so no reload happens
                // for it.
                suppressLoad = true;
            } else if (isResumed()) {
                loadInvitations(0);
            } else if(!EncounterStore.invitationsEmpty()) {
                EncounterStore.invitations.getValue().clear();
                EncounterStore.updateInvitations(null);
            }
    };
    /**
     * Reads the list from EncounterStore.invitations directly rather than from the notified value.
     */
    public final Observer<Object> listListener = value -> {
        if (!suppressLoad) {
            suppressLoad = true;
        } else {
            // The adapter is created here only when getContext() is non-null. Later notifications just swap
            // its items.
            if (adapter == null) {
                if (getContext() != null) {
                    adapter = new CardAdapter(getContext(), EncounterStore.invitations.getValue(), 3);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // Only the items reference is replaced. This line issues no adapter notification
                // itself.
                adapter.items = EncounterStore.invitations.getValue();
            }
        }
    };
    /**
     * Keeps the goto_invitations label in step with EncounterStore.invitationCount. 0 shows the
     * bare title. Any other count shows the title, a space and the formatted count in parentheses,
     * e.g. 5 gives the title followed by "(5)" as formatted by TextFormatter.
     */
    public final Observer<Object> countListener = value -> {
        // The value must be a non-null Integer, because count == 0 unboxes it.
        Integer count = (Integer) value;
        if (!suppressLoad) {
            suppressLoad = true;
        } else {
            View v = getView();
            if (v != null) {
                MaterialButton button = v.findViewById(R.id.goto_invitations);
                if (button != null) {
                    if (count == 0) {
                        button.setText(getString(R.string.menu_invitations));
                    } else {
                        button.setText(getString(R.string.menu_invitations) + " (" + TextFormatter.formatCount(count, isRtl) + ")");
                    }
                }
            }
        }
    };

    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invitations, container, false);

        // Lets onCreateOptionsMenu and onOptionsItemSelected below take part in the toolbar menu.
        setHasOptionsMenu(true);
        setToolbarTitleRes(R.string.menu_invitations);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Built here so listListener's creation branch is only needed when adapter is still null.
        // The third argument 3 selects the card layout used for this list.
        adapter = new CardAdapter(root.getContext(), EncounterStore.invitations.getValue(), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Counts items, not pixels. For example, with 30 items and the last visible
                // position 24, diff is 6, so the next page is requested at offset 30.
                int diff = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
                if (diff <= 6) {
                    // loadInvitations raises invitationsLoading, so a second page request is not
                    // sent while this flag stays set.
                    if (!EncounterStore.invitationsEmpty() && !EncounterStore.invitationsLoading) {
                        if (EncounterStore.hasMoreInvitations) {
                            // lastUpdate is stamped by every loadInvitations call, so requests are
                            // at least 750 ms apart whatever the scroll events.
                            if (DateHelper.millisSince(lastUpdate) > 750L) {
                                loadInvitations(EncounterStore.invitations.getValue().size());
                            }
                        }
                    }
                }
                // Runs on every scroll-state change, whether or not a page was requested.
                markVisibleRead(InvitationsFragment.this);
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A child leaving the window also re-runs the visible-range check. The attach
                // callback above is left empty.
                markVisibleRead(InvitationsFragment.this);
            }
        });

        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInvitations(0);
            }
        });
        swipeRefresh.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));

        // This button leads to the messages screen. Its label gets a count only when there are new
        // messages; otherwise the layout's text stays.
        MaterialButton button = root.findViewById(R.id.goto_messages);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSearch(R.id.nav_messages);
            }
        });

        if (Scheduler.notificationState.newMessageCount > 0) {
            button.setText(getString(R.string.menu_messages) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newMessageCount, isRtl) + ")");
        }
        // The invitations label shows the sum of new and total invitations. For example, 2 new and
        // 3 total show "(5)". The variable button is reused from here on.
        if (Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal > 0) {
            button = root.findViewById(R.id.goto_invitations);
            button.setText(getString(R.string.menu_invitations) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal, isRtl) + ")");
        }

        emptyAnimation = root.findViewById(R.id.back_anim);

        // View.post defers this until the view is attached and runs it on the UI thread, so
        // layoutManager can take the saved state.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if(!EncounterStore.invitationsEmpty()) {
                    // The stored state is applied only when there are items for it to point into.
                    layoutManager.onRestoreInstanceState(EncounterStore.invitationsState);
                }
                // While swipeRefresh is refreshing, nothing more is done here.
                if (swipeRefresh.isRefreshing()) {
                    return;
                }
                if(EncounterStore.invitationsEmpty()) {
                    loadInvitations(0);
                } else if (EncounterStore.invitations.getValue().size() >= 2) {
                    emptyAnimation.setVisibility(View.GONE);
                } else if (!emptyAnimation.isAnimating()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        emptyAnimation.setAnimation("back_invitations.json");
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getActivity() != null) {
            if(unnamed.UserProfile.invitationLabel == null) {
                unnamed.UserProfile.invitationLabel.setValue("");
            }
            // The observers are bound to getActivity() as lifecycle owner, so they are registered only when
            // getActivity() is non-null.
            unnamed.UserProfile.invitationLabel.observe(getActivity(), searchListener);
            EncounterStore.invitations.observe(getActivity(), listListener);
            EncounterStore.invitationCount.observe(getActivity(), countListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pendingRefresh is set only by markVisibleRead, so the sync and stats call happen only
        // after an item was marked read since the last onResume().
        if (mainActivity != null && pendingRefresh) {
            // Both calls are made only once per pause, and only when something was marked read
            // since onResume.
            Scheduler.syncDue = true;
            Scheduler.sendStats(getContext(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared here so onPause() reacts only to items marked after this point.
        pendingRefresh = false;
        // invitationsState stays null until an onStop has saved one.
        if (layoutManager != null && EncounterStore.invitationsState != null) {
            layoutManager.onRestoreInstanceState(EncounterStore.invitationsState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stored in EncounterStore so onCreateView and onResume can restore the scroll position. layoutManager is
        // assigned only in onCreateView, so this relies on it having run.
        EncounterStore.invitationsState = layoutManager.onSaveInstanceState();
    }

    /**
     * The shown callers pass 0 for a full reload or the current list size for the next page. The
     * same offset goes to the server as "rn" and to InvitationsCallback.
     */
    public final void loadInvitations(final int offset) {
        // Feeds the 750 ms throttle in the scroll listener.
        lastUpdate = LocalDateTime.now();
        EncounterStore.invitationsLoading = true;
        // While the spinner is shown, the posted runnable in onCreateView skips its load and
        // animation steps.
        swipeRefresh.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
        map.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
        map.put("rn", Integer.toString(offset));
        map.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
        ApiClient.getInstance().send(new InvitationsRequest(this, map), new InvitationsCallback(this, offset));
    }

    /**
     * Checks the items from findFirstVisibleItemPosition() through getChildCount() entries onward, capped at the list size. Example:
     * a first position of 3 and 5 children on a 6-item list check indices 3 to 5.
     */
    public static void markVisibleRead(InvitationsFragment fragment) {
        if(!EncounterStore.invitationsEmpty()) {
            if (!EncounterStore.invitations.getValue().isEmpty()) {
                int end = fragment.layoutManager.getChildCount();
                int position = fragment.layoutManager.findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition returns -1 when no item is laid out, so the scan
                // then starts at 0 and covers getChildCount() items.
                if (position < 0) {
                    position = 0;
                }
                end = end + position;
                if (end > EncounterStore.invitations.getValue().size()) {
                    end = EncounterStore.invitations.getValue().size();
                }

                for (int x = position; x < end; x = x + 1) {
                    UserProfile item = EncounterStore.invitations.getValue().get(x);
                    //noinspection ConstantConditions
                    if (item.irdCode != 1 && item.sessionToken.equals("1")) {
                        Scheduler.storeParam(4, Integer.toString(item.userId), "");
                        item.irdCode = 1;
                        // Makes the next listener notification a no-op and makes onPause() trigger a
                        // sync.
                        suppressLoad = false;
                        fragment.pendingRefresh = true;
                        // One runnable is posted per newly marked index x. It runs on the UI
                        // thread after the current callback returns.
                        fragment.recyclerView.post(new ScrollMarkReadRunnable(fragment, x));
                    }
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toggles the stored hbm setting between 1 and 0 and mirrors it in the check mark.
            // onCreateOptionsMenu reads it back the same way.
            case R.id.hide_blocked_users:
                if(!item.isChecked()) {
                    AppSettings.setHbm(getContext(), 1);
                    item.setChecked(true);
                } else {
                    AppSettings.setHbm(getContext(), 0);
                    item.setChecked(false);
                }
                // Setting the same adapter again makes RecyclerView discard its current item views
                // before the reload from offset 0 rebinds them.
                recyclerView.setAdapter(adapter);
                loadInvitations(0);
                return true;
            case R.id.blocked_users:
                showUserListDialog("", 0);
                return true;
            case R.id.who_blocked_me:
                showUserListDialog("", 1);
                return true;
            // Shows a progress dialog and sends the shared mark-all request with typ "D". The
            // messages screen sends "M" through the same request class with a different callback.
            case R.id.mark_all_is_read:
                ProgressDialogHelper.show(getContext());
                HashMap<String, String> params = new HashMap<>();
                // Takes the user id and session token from currentUser, whereas loadInvitations
                // reads them through UserProfile.loadCurrent.
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                params.put("typ", "D");
                ApiClient.getInstance().send(new MarkAllMessagesReadRequest(this, params),new MarkAllInvitationsReadCallback(this));
                return true;
            default:
                // Returning false leaves unhandled items to other menu handlers.
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so only this fragment's menu items remain.
        menu.clear();
        inflater.inflate(R.menu.invitations, menu);
        menu.findItem(R.id.hide_blocked_users).setChecked(AppSettings.getHbm(getContext()) == 1);
    }


}
