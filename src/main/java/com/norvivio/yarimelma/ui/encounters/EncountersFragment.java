package com.norvivio.yarimelma.ui.encounters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.a31;
import unnamed.PermissionContract;
import unnamed.UserProfile;
import unnamed.CardAdapter;
import unnamed.Hasher;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.LocationPermissions;
import unnamed.LocationHelper;
import unnamed.DateHelper;
import unnamed.TextFormatter;
import unnamed.PermissionRequester;
import unnamed.PermissionLauncherCallback;
import unnamed.qj0;
import unnamed.qv;
import unnamed.HomeFragment;
import unnamed.FetchEncountersRequest;
import unnamed.FetchEncountersCallback;
import unnamed.ItemChangeRunnable;
import unnamed.uc1;
import unnamed.ApiClient;
import unnamed.z21;
import unnamed.MarkAllReadRequest;
import unnamed.MarkAllReadCallback;
import unnamed.SendLocationRequest;
import unnamed.SendLocationCallback;
import unnamed.ProgressDialogHelper;
import unnamed.Analytics;

/**
 * Lists encounter cards with a location-access switch. It pages more results as the user scrolls
 * and marks the cards on screen as seen.
 */
public class EncountersFragment extends HomeFragment {

    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public Snackbar snackbar;
    public PermissionRequester permissionRequester;
    public boolean pendingLoad = false;
    public SwipeRefreshLayout swipeRefresh;
    public GridLayoutManager layoutManager;
    /**
     * This flag is shared by all three observers. When it is false, the next observer callback
     * just sets it back to true and skips its work. loadVisibleItems clears it after changing a
     * record locally.
     */
    public static boolean skipNextUpdate = true;
    public LottieAnimationView backAnimation;

    public final qj0 prefsObserver = new qj0() {
        @Override
        public final void a(Object o) {
            if (!skipNextUpdate) {
                skipNextUpdate = true;
                return;
            }
            // If M() is true, reloads from offset 0. Otherwise the records are cleared, but only
            // when the store is not blocked.
            if (M()) {
                loadEncounters(0);
            } else if (!EncounterStore.isBlocked()) {
                EncounterStore.records.d().clear();
                EncounterStore.records.j(null);
            }
        }
    };

    public final qj0 recordsObserver = new qj0() {
        @Override
        public final void a(Object o) {
            if (!skipNextUpdate) {
                skipNextUpdate = true;
                return;
            }
            // The adapter is created on the first records update, and only if B() is non-null.
            // Later updates just swap in the store's list.
            if (adapter == null) {
                if (B() != null) {
                    adapter = new CardAdapter(B(), EncounterStore.records.d(), 7);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                adapter.items = EncounterStore.records.d();
            }
        }
    };

    public final qj0 countObserver = new qj0() {
        @SuppressLint("SetTextI18n")
        @Override
        public final void a(Object o) {
            // This observer tests the flag the other way round from the other two: it acts when
            // the flag is true. A count of 0 shows the bare title. Otherwise the formatted count
            // is added, e.g. 3 gives "title (3)".
            if (skipNextUpdate) {
                Integer encounterCount = (Integer) o;
                if (V != null) {
                    MaterialButton materialButton = V.findViewById(R.id.goto_encounters);
                    if (materialButton != null) {
                        if (encounterCount == 0) {
                            materialButton.setText(F(R.string.menu_encounters));
                        } else {
                            materialButton.setText(F(R.string.menu_encounters) + " (" + TextFormatter.format(encounterCount, HomeFragment.isRtl) + ")");
                        }
                    }
                }
            } else {
                skipNextUpdate = true;
            }
        }
    };

    /**
     * Marks positions from a start index up to min(start + visibleCount, size). A negative start
     * is clamped to 0. Example: visibleCount 4, start 10, size 12 marks 10 and 11.
     */
    public static void loadVisibleItems(EncountersFragment encountersFragment) {
        if (!EncounterStore.isBlocked() && !EncounterStore.records.d().isEmpty()) {
            int visibleCount = encountersFragment.layoutManager.v();
            int j = encountersFragment.layoutManager.G0();
            if (j < 0) {
                j = 0;
            }
            int lastVisibleItem = visibleCount + j;
            int i = (lastVisibleItem > EncounterStore.records.d().size()) ? EncounterStore.records.d().size() : lastVisibleItem;
            // Marks each visible profile as seen and refreshes its item
            while (j < i) {
                UserProfile userProfile = EncounterStore.records.d().get(j);
                // Records already at 1 are skipped. Repeated scroll events therefore store each id
                // once and post one item refresh.
                if (userProfile.irdCode != 1) {
                    Scheduler.storeParam(5, Integer.toString(userProfile.userId), "");
                    userProfile.irdCode = 1;
                    skipNextUpdate = false;
                    // pendingLoad tells X() to send stats when it next runs.
                    encountersFragment.pendingLoad = true;
                    encountersFragment.recyclerView.post(new ItemChangeRunnable(encountersFragment, j));
                }
                j++;
            }
        }
    }

    /**
     * Returns early when the context is null. It also returns when the country code is present but
     * blank; a null country code still goes ahead. Sends the user's location fields along with the
     * id and session token.
     */
    public static void fetchEncounters(Context context, qv host) {
        if (context == null) {
            return;
        }
        LocationHelper.refreshLocation(context);
        if (LocationHelper.countryCode != null && LocationHelper.countryCode.trim().isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        ProgressDialogHelper.show(context);
        UserProfile user = UserProfile.loadCurrent(context);
        params.put("id", Integer.toString(user.userId));
        params.put("s", user.sessionToken);
        params.put("lat", Double.toString(LocationHelper.latitude));
        params.put("lon", Double.toString(LocationHelper.longitude));
        params.put("cnt", LocationHelper.countryCode);
        params.put("aar", LocationHelper.adminArea);
        params.put("aac", Integer.toString(LocationHelper.regionIndex));
        params.put("sar", LocationHelper.subAdminArea);
        params.put("thf", LocationHelper.thoroughfare);
        ApiClient.getInstance().enqueue(new SendLocationRequest(context, params),
                new SendLocationCallback(context, host));
        ProgressDialogHelper.dismiss();
    }

    /**
     * index is the row offset sent as "rn". 0 reloads from the top; the current record count asks
     * for the next page. lastUpdate feeds the 750 ms throttle in the scroll listener.
     */
    public final void loadEncounters(int index) {
        lastUpdate = LocalDateTime.now();
        EncounterStore.loading = true;
        swipeRefresh.setRefreshing(true);

        Map<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(B()).userId));
        params.put("s", UserProfile.loadCurrent(B()).sessionToken);
        params.put("rn", Integer.toString(index));
        params.put("vrs", Integer.toString(AppSettings.getVrs(B())));

        ApiClient.getInstance().enqueue(new FetchEncountersRequest(this, params),
                new FetchEncountersCallback(this, index));
    }

    @Override
    public final void N() {
        T = true;

        if (z() != null) {
            if (UserProfile.stringLiveDataFour == null) {
                UserProfile.stringLiveDataFour.j("");
            }
            UserProfile.stringLiveDataFour.e(z(), prefsObserver);
            EncounterStore.records.e(z(), recordsObserver);
            EncounterStore.encounterCountData.e(z(), countObserver);
        }
    }

    @SuppressLint({"WrongConstant", "SetTextI18n"})
    @Override
    public final View R(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_encounters, container, false);
        h0().y(this, G());
        setToolbarTitle(R.string.menu_encounters);
        PermissionContract permissionContract = new PermissionContract();
        permissionRequester = g0(new PermissionLauncherCallback(this), permissionContract);
        Switch accessLocation = root.findViewById(R.id.access_location_switch);
        // Turning the switch on stores alo 1. It then asks for location permissions if they are
        // missing, or fetches encounters right away. Turning it off only stores and reports 0.
        accessLocation.setOnCheckedChangeListener((v, isChecked) -> {
            int result = 0;
            if (accessLocation.isChecked()) {
                result = 1;
                accessLocation.setText(R.string.menu_access_location_opened);
            } else {
                accessLocation.setText(R.string.menu_access_location_closed);
            }
            AppSettings.alo = result;
            if (B() != null) {
                Analytics.instance(B()).recordCount(result, "alo", "custom");
            }
            if (result == 1) {
                boolean accessGiven = Hasher.hasPermissions(B(), LocationPermissions.permissions);
                if (!accessGiven) {
                    AppSettings.fbModeT = true;
                    permissionRequester.request(LocationPermissions.permissions);
                } else {
                    fetchEncounters(B(), z());
                }
            }
        });

        // The listener is attached before this, so setChecked(true) on a fresh switch runs the
        // listener. That can start a permission request or a fetch.
        if (AppSettings.getAlo(B()) == 1) {
            accessLocation.setChecked(true);
            accessLocation.setText(R.string.menu_access_location_opened);
        } else {
            accessLocation.setChecked(false);
            accessLocation.setText(R.string.menu_access_location_closed);
        }

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new GridLayoutManager(1);
        layoutManager.W0(1);
        adapter = new CardAdapter(root.getContext(), new ArrayList<>(), 0);
        // View id 0 selects list type 8; any other value selects list type 7.
        if (AppSettings.getViewIdCached(B()) == 0) {
            adapter.items = EncounterStore.records.d();
            adapter.listType = 8;
            layoutManager.h1(2);
        } else {
            adapter.items = EncounterStore.records.d();
            adapter.listType = 7;
            layoutManager.h1(1);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.i(new RecyclerView.r() {
            @Override
            public final void a(RecyclerView recyclerView, int newState) {
                // Loads the next page when 6 or fewer items remain past H0(), the store is neither
                // blocked nor loading, more results exist, and over 750 ms have passed since the
                // last load. Example: z() 20 and H0() 15 leave 5, which triggers a load at offset
                // size.
                int remaining = layoutManager.z() - layoutManager.H0();
                // Loads the next page when close to the end of the list
                if (remaining <= 6 && !EncounterStore.isBlocked()
                        && !EncounterStore.loading && EncounterStore.hasMore) {
                    long elapsed = DateHelper.millisSince(lastUpdate);
                    if (elapsed > 750) {
                        loadEncounters(EncounterStore.records.d().size());
                    }
                }
                // Marking visible items runs on every scroll-state change, even when no page is
                // loaded.
                loadVisibleItems(EncountersFragment.this);
            }
        });

        recyclerView.h(new RecyclerView.o() {
            @Override
            public final void b() {
                loadVisibleItems(EncountersFragment.this);
            }

            @Override
            public final void a() {
                // Not used.
            }
        });

        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(
                () -> loadEncounters(0)
        );
        swipeRefresh.setColorSchemeResources(AppSettings.getThemeStyleId(h0()));

        int visitorCount, encounterCount;
        MaterialButton materialButton = root.findViewById(R.id.goto_visitors);
        materialButton.setOnClickListener(v -> navigateTo(R.id.nav_visitors));
        // Each button count is visits plus pending visits. The count is added to the title only
        // when the sum is above 0.
        visitorCount = Scheduler.notificationState.visits + Scheduler.notificationState.pendingVisits.intValue();
        if (visitorCount > 0) {
            materialButton.setText(F(R.string.menu_visitors) + " (" + TextFormatter.format(Scheduler.notificationState.visits + Scheduler.notificationState.pendingVisits.intValue(), HomeFragment.isRtl) + ")");
        }
        encounterCount = Scheduler.notificationState.encounters + Scheduler.notificationState.pendingEncounters.intValue();
        if (encounterCount > 0) {
            materialButton = root.findViewById(R.id.goto_encounters);
            materialButton.setText(F(R.string.menu_encounters) + " (" + TextFormatter.format(Scheduler.notificationState.encounters + Scheduler.notificationState.pendingEncounters.intValue(), HomeFragment.isRtl) + ")");
        }

        backAnimation = root.findViewById(R.id.back_anim);
        // Posted so it runs after the view is laid out. The saved scroll is restored unless the
        // store is blocked. When swipeRefresh.r is set, nothing further happens.
        swipeRefresh.post(() -> {
            if (!EncounterStore.isBlocked()) {
                layoutManager.Z(EncounterStore.savedScrollState);
            }
            if (swipeRefresh.r) {
                return;
            }
            if (EncounterStore.isBlocked()) {
                loadEncounters(0);
            } else if (EncounterStore.records.d().size() >= 5) {
                backAnimation.setVisibility(8);
            } else {
                if (!backAnimation.e() && Build.VERSION.SDK_INT >= 26) {
                    backAnimation.setAnimation("back_encounter.json");
                }
            }

        });

        // The showcase and snackbar appear only while the run count is negative. Each of the three
        // showcase callbacks asks for location permissions if they are missing.
        if (AppSettings.getEncountersRunCount(root.getContext()) < 0) {
            a31 builder = new a31(h0());
            z21 showcaseViewTarget = new uc1(
                    accessLocation,
                    F(R.string.encounters_showcase_title),
                    F(R.string.encounters_showcase_desc));
            showcaseViewTarget.g_3 = AppSettings.getThemeStyleId(h0());
            showcaseViewTarget.d();
            showcaseViewTarget.h = R.color.white;
            showcaseViewTarget.n = 20;
            showcaseViewTarget.o = 18;
            showcaseViewTarget.j = R.color.white;
            showcaseViewTarget.k = R.color.white;
            showcaseViewTarget.i = R.color.black;
            showcaseViewTarget.p = true;
            showcaseViewTarget.q = true;
            showcaseViewTarget.r = false;
            showcaseViewTarget.s = true;
            showcaseViewTarget.d = 80;
            Collections.addAll(builder.b, showcaseViewTarget);
            builder.d = new a31.b() {
                @Override
                public void a() {
                    boolean accessGiven = Hasher.hasPermissions(B(), LocationPermissions.permissions);
                    if (!accessGiven) {
                        AppSettings.fbModeT = true;
                        permissionRequester.request(LocationPermissions.permissions);
                    }
                }

                @Override
                public void b() {
                    boolean accessGiven = Hasher.hasPermissions(B(), LocationPermissions.permissions);
                    if (!accessGiven) {
                        AppSettings.fbModeT = true;
                        permissionRequester.request(LocationPermissions.permissions);
                    }
                }

                @Override
                public void c() {
                    boolean accessGiven = Hasher.hasPermissions(B(), LocationPermissions.permissions);
                    if (!accessGiven) {
                        AppSettings.fbModeT = true;
                        permissionRequester.request(LocationPermissions.permissions);
                    }
                }
            };
            builder.b();

            snackbar = Snackbar.i(h0().findViewById(android.R.id.content),
                    F(R.string.open_location_message),
                    7000);
            snackbar.j(R.string.close, v -> snackbar.b(3));
            snackbar.k();
        }

        // Counts below 1 go up by one and are reported; anything else stays at 1. Example: -1
        // becomes 0, 0 becomes 1, and 5 becomes 1.
        if (AppSettings.getEncountersRunCount(root.getContext()) < 1) {
            int encountersRunCount = AppSettings.getEncountersRunCount(B()) + 1;
            AppSettings.encountersRunCount = encountersRunCount;
            if (Analytics.get(root.getContext()) != null) {
                Analytics.recordCount(encountersRunCount, "encounters_run_count", "custom");
            }
        } else {
            AppSettings.encountersRunCount = 1;
            if (Analytics.get(root.getContext()) != null) {
                Analytics.recordCount(1, "encounters_run_count", "custom");
            }
        }
        return root;
    }

    @Override
    public final void U() {
        T = true;
        if (snackbar != null) {
            snackbar.b(3);
        }
    }

    @Override
    public final void X() {
        T = true;
        // Stats are sent only if loadVisibleItems set pendingLoad since Z() last cleared it.
        if (mainActivity != null && pendingLoad) {
            Scheduler.syncDue = true;
            Scheduler.sendStats(B(), 0);
        }
    }

    @Override
    public final void Z() {
        T = true;
        pendingLoad = false;
        if (layoutManager != null && EncounterStore.savedScrollState != null) {
            layoutManager.Z(EncounterStore.savedScrollState);
        }
    }

    @Override
    public final void c0() {
        T = true;
        // Saves the scroll state so Z() and the posted layout task can restore it.
        EncounterStore.savedScrollState = layoutManager.a0();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean d(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.blocked_users:
                openBlockList("", 0);
                return true;
            case R.id.who_blocked_me:
                openBlockList("", 1);
                return true;
            case R.id.hide_blocked_users:
                // Flips the stored hide-blocked flag between 1 and 0. It then reattaches the
                // adapter and reloads from offset 0 so the list follows the new setting.
                if (!item.isChecked()) {
                    AppSettings.setHbm(B(), 1);
                    item.setChecked(true);
                } else {
                    AppSettings.setHbm(B(), 0);
                    item.setChecked(false);
                }
                recyclerView.setAdapter(adapter);
                loadEncounters(0);
                return true;
            case R.id.mark_all_is_read:
                ProgressDialogHelper.show(B());
                Map<String, String> params = new HashMap<>();
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                params.put("typ", "L");
                ApiClient.getInstance().enqueue(new MarkAllReadRequest(this, params),
                        new MarkAllReadCallback(this));
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void l(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so items do not pile up across calls. The check
        // mark follows the stored flag.
        menu.clear();
        MenuInflater menuInflater = z().getMenuInflater();
        menuInflater.inflate(R.menu.encounters, menu);
        menu.findItem(R.id.hide_blocked_users).setChecked(AppSettings.getHbm(B()) == 1);
    }
}
