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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.HashMap;

import unnamed.AdHelper;
import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.CardAdapter;
import unnamed.DateHelper;
import unnamed.EncounterStore;
import unnamed.HomeFragment;
import unnamed.InvitationsCallback;
import unnamed.InvitationsRequest;
import unnamed.MarkAllInvitationsReadCallback;
import unnamed.MarkAllInvitationsReadRequest;
import unnamed.ScrollMarkReadRunnable;
import unnamed.TextFormatter;
import unnamed.UserProfile;
import unnamed.qj0;

public class InvitationsFragment extends HomeFragment {
    /**
     * Shared by all three listeners. When false, the next notification from any of them only
     * resets it to true and does nothing else. markVisibleRead clears it, so the update that
     * follows marking an item read is passed over once.
     */
    public static boolean suppressLoad = true;
    public RecyclerView recyclerView;
    public LottieAnimationView emptyAnimation;
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public boolean pendingRefresh = false;

    public final qj0 searchListener = value -> {
            // Search changes reload from offset 0 when M() holds. Otherwise the stored invitations
            // are dropped, so the next view creation loads them again.
            if (!suppressLoad) {
                suppressLoad = true;
            } else if (M()) {
                loadInvitations(0);
            } else if(!EncounterStore.isInvitationsNull()) {
                EncounterStore.invitations.d().clear();
                EncounterStore.updateInvitations(null);
            }
    };
    public final qj0 listListener = value -> {
        if (!suppressLoad) {
            suppressLoad = true;
        } else {
            // The adapter is created here only when B() is non-null. Later notifications just swap
            // its items.
            if (adapter == null) {
                if (B() != null) {
                    adapter = new CardAdapter(B(), EncounterStore.invitations.d(), 3);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                adapter.items = EncounterStore.invitations.d();
            }
        }
    };
    public final qj0 countListener = value -> {
        Integer count = (Integer) value;
        if (!suppressLoad) {
            suppressLoad = true;
        } else {
            View v = V;
            if (v != null) {
                MaterialButton b = v.findViewById(R.id.goto_invitations);
                if (b != null) {
                    // A zero count shows the bare label. Any other count is appended in
                    // parentheses, e.g. 3 gives the label followed by " (3)".
                    if (count == 0) {
                        b.setText(F(R.string.menu_invitations));
                    } else {
                        b.setText(F(R.string.menu_invitations) + " (" + TextFormatter.formatCount(count, isRtl) + ")");
                    }
                }
            }
        }
    };

    @SuppressLint({"ResourceType", "SetTextI18n"})
    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invitations, container, false);

        h0().y(this, G());
        setToolbarTitleRes(R.string.menu_invitations);

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(1);
        layoutManager.W0(1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardAdapter(root.getContext(), EncounterStore.invitations.d(), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.i(new RecyclerView.r() {
            @Override
            public void a(RecyclerView recyclerView, int i) {
                // Paging trigger: once the difference is 6 or less, the next page is requested
                // with the current list size as offset, e.g. 40 loaded items send rn=40.
                int diff = layoutManager.z() - layoutManager.H0();
                if (diff <= 6) {
                    if (!EncounterStore.isInvitationsNull() && !EncounterStore.invitationsLoading) {
                        if (EncounterStore.hasMoreInvitations) {
                            // A page is requested only if more than 750 ms have passed since the
                            // last loadInvitations call, so repeated scroll callbacks do not queue
                            // duplicate pages.
                            if (DateHelper.millisSince(lastUpdate) > 750L) {
                                loadInvitations(EncounterStore.invitations.d().size());
                            }
                        }
                    }
                }
                // Runs on every scroll callback, whether or not a page was requested.
                markVisibleRead(InvitationsFragment.this);
            }
        });

        recyclerView.h(new RecyclerView.o() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                // The other callback is empty. Only this one marks visible items read.
                markVisibleRead(InvitationsFragment.this);
            }
        });

        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.f() {
            @Override
            public void a() {
                loadInvitations(0);
            }
        });
        swipeRefresh.setColorSchemeResources(AppSettings.getThemeStyleId(h0()));

        MaterialButton b_ = root.findViewById(R.id.goto_messages);
        b_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToSearch(R.id.nav_messages);
            }
        });

        if (Scheduler.state.newMessageCount > 0) {
            b_.setText(F(R.string.menu_messages) + " (" + TextFormatter.formatCount(Scheduler.state.newMessageCount, isRtl) + ")");
        }
        // The invitations label shows the sum of both counters, e.g. 2 new and 3 total show "(5)".
        // The messages label keeps its inflated text when its count is 0.
        if (Scheduler.state.newInvitationCount + Scheduler.state.invitationTotal > 0) {
            b_ = root.findViewById(R.id.goto_invitations);
            b_.setText(F(R.string.menu_invitations) + " (" + TextFormatter.formatCount(Scheduler.state.newInvitationCount + Scheduler.state.invitationTotal, isRtl) + ")");
        }

        emptyAnimation = root.findViewById(R.id.back_anim);

        // Posted, so it runs after the view is attached. The saved scroll state is restored before
        // deciding whether to load.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if(!EncounterStore.isInvitationsNull()) {
                    layoutManager.Z(EncounterStore.invitationsState);
                }
                // When swipeRefresh.r is set, nothing more is done here.
                if (swipeRefresh.r) {
                    return;
                }
                if(EncounterStore.isInvitationsNull()) {
                    loadInvitations(0);
                } else if (EncounterStore.invitations.d().size() >= 2) {
                    emptyAnimation.setVisibility(View.GONE);
                } else if (!emptyAnimation.e()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        emptyAnimation.setAnimation("back_invitations.json");
                    }
                }
            }
        });

        return root;
    }

    @Override
    public void N() {
        super.N();
        if(z() != null) {
            if(unnamed.UserProfile.stringLiveDataThree == null) {
                unnamed.UserProfile.stringLiveDataThree.j("");
            }
            // The observers are bound to z() as lifecycle owner, so they are registered only when
            // z() is non-null.
            unnamed.UserProfile.stringLiveDataThree.e(z(), searchListener);
            EncounterStore.invitations.e(z(), listListener);
            EncounterStore.invitationCount.e(z(), countListener);
        }
    }

    @Override
    public void X() {
        super.X();
        // pendingRefresh is set only by markVisibleRead, so the sync and stats call happen only
        // after an item was marked read since the last Z().
        if (mainActivity != null && pendingRefresh) {
            Scheduler.syncDue = true;
            Scheduler.sendStats(B(), 0);
        }
    }

    @Override
    public void Z() {
        super.Z();
        // Cleared here so X() reacts only to items marked after this point.
        pendingRefresh = false;
        if (layoutManager != null && EncounterStore.invitationsState != null) {
            layoutManager.Z(EncounterStore.invitationsState);
        }
    }

    @Override
    public void c0() {
        super.c0();
        // Stored in EncounterStore so R and Z can restore the scroll position. layoutManager is
        // assigned only in R, so this relies on R having run.
        EncounterStore.invitationsState = layoutManager.a0();
    }

    public final void loadInvitations(final int offset) {
        // Set before the request, so the 750 ms paging gate counts from this call.
        lastUpdate = LocalDateTime.now();
        // Set before enqueueing, so the scroll listener does not start a second page request
        // meanwhile.
        EncounterStore.invitationsLoading = true;
        swipeRefresh.setRefreshing(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", Integer.toString(UserProfile.loadCurrent(B()).userId));
        map.put("s", UserProfile.loadCurrent(B()).sessionToken);
        // Offset 0 reloads from the top. Paging passes the current list size.
        map.put("rn", Integer.toString(offset));
        map.put("vrs", Integer.toString(AppSettings.getVrs(B())));
        ApiClient.getInstance().enqueue(new InvitationsRequest(this, map), new InvitationsCallback(this, offset));
    }

    /**
     * Checks the items from G0() through v() entries onward, capped at the list size. Example:
     * G0()=3 and v()=5 on a 6-item list check indices 3 to 5.
     */
    public static void markVisibleRead(InvitationsFragment fragment) {
        if(!EncounterStore.isInvitationsNull()) {
            if (!EncounterStore.invitations.d().isEmpty()) {
                int start = fragment.layoutManager.v();
                int position = fragment.layoutManager.G0();
                // A negative first position is treated as 0.
                if (position < 0) {
                    position = 0;
                }
                start = start + position;
                if (start > EncounterStore.invitations.d().size()) {
                    start = EncounterStore.invitations.d().size();
                }

                for (int x = position; x < start; x = x + 1) {
                    UserProfile item = EncounterStore.invitations.d().get(x);
                    //noinspection ConstantConditions
                    if (item.irdCode != 1 && item.sessionToken.equals("1")) {
                        Scheduler.queueEvent(4, Integer.toString(item.userId), "");
                        item.irdCode = 1;
                        // Makes the next listener notification a no-op and makes X() trigger a
                        // sync.
                        suppressLoad = false;
                        fragment.pendingRefresh = true;
                        fragment.recyclerView.post(new ScrollMarkReadRunnable(fragment, x));
                    }
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean d(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.hide_blocked_users:
                // Toggles the stored setting between 1 and 0, then reattaches the adapter and
                // reloads from offset 0.
                if(!item.isChecked()) {
                    AppSettings.setHbm(B(), 1);
                    item.setChecked(true);
                } else {
                    AppSettings.setHbm(B(), 0);
                    item.setChecked(false);
                }
                recyclerView.setAdapter(adapter);
                loadInvitations(0);
                return true;
            case R.id.blocked_users:
                showUserListDialog("", 0);
                return true;
            case R.id.who_blocked_me:
                showUserListDialog("", 1);
                return true;
            case R.id.mark_all_is_read:
                AdHelper.showAd(B());
                HashMap<String, String> params = new HashMap<>();
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                // The messages screen sends the same request with "M" instead.
                params.put("typ", "D");
                ApiClient.getInstance().enqueue(new MarkAllInvitationsReadRequest(this, params),new MarkAllInvitationsReadCallback(this));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void l(Menu menu, MenuInflater inflater) {
        // Cleared first so inflating never adds a second copy of the items. The checkbox mirrors
        // the stored setting.
        menu.clear();
        inflater.inflate(R.menu.invitations, menu);
        menu.findItem(R.id.hide_blocked_users).setChecked(AppSettings.getHbm(B()) == 1);
    }


}
