/*
 * Shows encounter profiles in a paged grid or list backed by the shared EncounterStore.
 * loadEncounters requests a page at a given offset and marks the store as loading. The scroll
 * listener asks for the next page near the end of the list, and loadVisibleItems marks each
 * visible profile as seen and sets pendingLoad so that onPause sends stats. Three observers
 * registered in onStart react to the label, the list and the count. The static skipNextUpdate
 * flag, which loadVisibleItems clears, makes the next observer call after a seen mark return early
 * and set the flag again. The location switch and a first-run showcase either request permissions
 * or send the location. The scroll state is saved in onStop and restored in onResume and after
 * layout.
 */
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.UserProfile;
import unnamed.CardAdapter;
import unnamed.Hasher;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.AppConstants;
import unnamed.LocationHelper;
import unnamed.DateHelper;
import unnamed.TextFormatter;
import unnamed.PermissionLauncherCallback;
import unnamed.HomeFragment;
import unnamed.FetchEncountersRequest;
import unnamed.FetchEncountersCallback;
import unnamed.SeenItemRefresh;
import unnamed.ApiClient;
import unnamed.MarkAllMessagesReadRequest;
import unnamed.MarkAllReadCallback;
import unnamed.SendLocationRequest;
import unnamed.SendLocationCallback;
import unnamed.ProgressDialogHelper;
import unnamed.Analytics;

/**
 * Keeping each observer in a final field means repeated onStart calls pass LiveData the same
 * instance with the same owner, which it accepts without adding a second registration.
 */
public class EncountersFragment extends HomeFragment {

    public RecyclerView recyclerView;
    public CardAdapter adapter;
    public Snackbar snackbar;
    public ActivityResultLauncher<String[]> permissionRequester;
    /**
     * Set only by loadVisibleItems when a profile is newly marked seen, read by onPause and
     * cleared by onResume.
     */
    public boolean pendingLoad = false;
    public SwipeRefreshLayout swipeRefresh;
    public GridLayoutManager layoutManager;
    /**
     * Static, so every instance shares it. It starts true; false means the next observer call is
     * swallowed and the flag is restored to true.
     */
    public static boolean skipNextUpdate = true;
    /**
     * Hidden once the store holds 5 or more records; with fewer records it may show the
     * back_encounter animation.
     */
    public LottieAnimationView backAnimation;

    /**
     * Reacts to changes of UserProfile.encounterLabel by reloading the first page or dropping the
     * cached records.
     */
    public final Observer<Object> prefsObserver = new Observer<Object>() {
        @Override
        public final void onChanged(Object o) {
            // A seen mark sets the flag to false, so the change it causes is ignored here once and
            // the flag returns to true for the next update.
            if (!skipNextUpdate) {
                skipNextUpdate = true;
                return;
            }
            // If isResumed() is true, reloads from offset 0. Otherwise the records are cleared, but only
            // when the store is not blocked.
            if (isResumed()) {
                loadEncounters(0);
            } else if (!EncounterStore.encountersEmpty()) {
                EncounterStore.encounters.getValue().clear();
                EncounterStore.encounters.setValue(null);
            }
        }
    };

    /**
     * Binds the store's list to the RecyclerView whenever EncounterStore.encounters changes.
     */
    public final Observer<Object> recordsObserver = new Observer<Object>() {
        @Override
        public final void onChanged(Object o) {
            if (!skipNextUpdate) {
                skipNextUpdate = true;
                return;
            }
            // The adapter is created on the first records update, and only if getContext() is non-null.
            // Later updates just swap in the store's list.
            if (adapter == null) {
                if (getContext() != null) {
                    // The list type 7 matches the single-column layout that onCreateView uses when
                    // the cached view id is not 0.
                    adapter = new CardAdapter(getContext(), EncounterStore.encounters.getValue(), 7);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // Only the adapter's item reference is replaced here; the RecyclerView itself is
                // not touched.
                adapter.items = EncounterStore.encounters.getValue();
            }
        }
    };

    /**
     * Updates the encounters button label from the count LiveData. Example: a count of 3 gives the
     * menu label followed by " (3)", formatted with the RTL setting, and 0 gives the bare label.
     */
    public final Observer<Object> countObserver = new Observer<Object>() {
        @SuppressLint("SetTextI18n")
        @Override
        public final void onChanged(Object o) {
            // The branches are reversed compared with the other observers, but the effect is the
            // same: a false flag is reset to true and this change is skipped.
            if (skipNextUpdate) {
                Integer encounterCount = (Integer) o;
                if (getView() != null) {
                    MaterialButton materialButton = getView().findViewById(R.id.goto_encounters);
                    if (materialButton != null) {
                        if (encounterCount == 0) {
                            materialButton.setText(getString(R.string.menu_encounters));
                        } else {
                            materialButton.setText(getString(R.string.menu_encounters) + " (" + TextFormatter.formatCount(encounterCount, HomeFragment.isRtl) + ")");
                        }
                    }
                }
            } else {
                skipNextUpdate = true;
            }
        }
    };

    /**
     * Static and given the fragment explicitly, so both the scroll listener and the child-attach
     * listener can call it.
     */
    public static void loadVisibleItems(EncountersFragment encountersFragment) {
        // Does nothing when the store is blocked or the list is empty.
        if (!EncounterStore.encountersEmpty() && !EncounterStore.encounters.getValue().isEmpty()) {
            int visibleCount = encountersFragment.layoutManager.getChildCount();
            int position = encountersFragment.layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns a negative value when nothing is laid out, so
            // it is clamped to 0.
            if (position < 0) {
                position = 0;
            }
            // This is an exclusive end. Example: 4 children with the first visible at 10 give 14,
            // which is capped to the list size, so with 12 items positions 10 and 11 are handled.
            int lastVisibleItem = visibleCount + position;
            int end = (lastVisibleItem > EncounterStore.encounters.getValue().size()) ? EncounterStore.encounters.getValue().size() : lastVisibleItem;
            // Marks each visible profile as seen and refreshes its item
            while (position < end) {
                UserProfile userProfile = EncounterStore.encounters.getValue().get(position);
                // Setting irdCode to 1 ensures each profile is stored and refreshed only once,
                // however often it scrolls into view.
                if (userProfile.irdCode != 1) {
                    Scheduler.storeParam(5, Integer.toString(userProfile.userId), "");
                    userProfile.irdCode = 1;
                    // Clearing the flag makes the observers skip the store change that the seen
                    // mark triggers.
                    skipNextUpdate = false;
                    // pendingLoad tells onPause() to send stats when it next runs.
                    encountersFragment.pendingLoad = true;
                    // Posted rather than run directly, because this may run inside a scroll or
                    // attach callback.
                    encountersFragment.recyclerView.post(new SeenItemRefresh(encountersFragment.recyclerView, EncounterStore.encounters, position));
                }
                position++;
            }
        }
    }

    /**
     * Static, taking a context and a host activity, so permission results and the showcase can
     * send the location without an instance.
     */
    public static void fetchEncounters(Context context, FragmentActivity host) {
        if (context == null) {
            return;
        }
        // Refreshes the location before the static LocationHelper fields are read below.
        LocationHelper.refreshLocation(context);
        // A non-null but blank country code stops the request before the dialog is shown; a null
        // code passes through and is sent.
        if (LocationHelper.countryCode != null && LocationHelper.countryCode.trim().isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The dialog is shown before the request is sent and dismissed right after the send call
        // returns.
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
        // The body carries the user id and session token plus coordinates, the country code, the
        // admin area and its index, the sub-admin area and the thoroughfare.
        ApiClient.getInstance().send(new SendLocationRequest(context, params),
                new SendLocationCallback(context, host));
        ProgressDialogHelper.dismiss();
    }

    /**
     * The offset index is sent as rn: 0 for a full reload, or the current list size for the next
     * page.
     */
    public final void loadEncounters(int index) {
        // lastUpdate drives the 750 ms throttle in the scroll listener.
        lastUpdate = LocalDateTime.now();
        // While encountersLoading is true the scroll listener starts no further page loads, until
        // something else clears it.
        EncounterStore.encountersLoading = true;
        swipeRefresh.setRefreshing(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
        params.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
        // The user profile is loaded twice, once for the id and once for the session token.
        params.put("rn", Integer.toString(index));
        params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));

        ApiClient.getInstance().send(new FetchEncountersRequest(this, params),
                new FetchEncountersCallback(this, index));
    }

    @Override
    public final void onStart() {
        super.onStart();

        if (getActivity() != null) {
            if (UserProfile.encounterLabel == null) {
                UserProfile.encounterLabel.setValue("");
            }
            UserProfile.encounterLabel.observe(getActivity(), prefsObserver);
            EncounterStore.encounters.observe(getActivity(), recordsObserver);
            EncounterStore.encounterCount.observe(getActivity(), countObserver);
        }
    }

    @SuppressLint({"WrongConstant", "SetTextI18n"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_encounters, container, false);
        setHasOptionsMenu(true);
        setToolbarTitleRes(R.string.menu_encounters);
        // The launcher is registered in onCreateView, and its result is handled by
        // PermissionLauncherCallback with this fragment.
        ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
        permissionRequester = registerForActivityResult(permissionContract, new PermissionLauncherCallback(this));
        Switch accessLocation = root.findViewById(R.id.access_location_switch);
        // Checking the switch stores 1 in aloCache and analytics; unchecking it stores 0. When the
        // value is 1, the listener either asks for the missing permissions or fetches at once.
        accessLocation.setOnCheckedChangeListener((v, isChecked) -> {
            int result = 0;
            if (accessLocation.isChecked()) {
                result = 1;
                accessLocation.setText(R.string.menu_access_location_opened);
            } else {
                accessLocation.setText(R.string.menu_access_location_closed);
            }
            AppSettings.aloCache = result;
            if (getContext() != null && Analytics.getInstance(getContext()) != null) {
                Analytics.setInt(result, "alo", "custom");
            }
            if (result == 1) {
                boolean accessGiven = Hasher.hasPermissions(getContext(), AppConstants.requiredPermissions);
                if (!accessGiven) {
                    // externalScreenOpen is set before the system permission dialog opens.
                    AppSettings.externalScreenOpen = true;
                    permissionRequester.launch(AppConstants.requiredPermissions);
                } else {
                    fetchEncounters(getContext(), getActivity());
                }
            }
        });

        // The listener is attached first, so if setChecked changes the switch state here, the
        // listener runs and may request permissions or fetch the location.
        if (AppSettings.getAlo(getContext()) == 1) {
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
        // The span count of 1 is provisional; the cached view id below decides between 1 and 2.
        layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter starts with an empty list, which is replaced right away by the store's
        // current list.
        adapter = new CardAdapter(root.getContext(), new ArrayList<>(), 0);
        // A cached view id of 0 selects the two-column grid with list type 8. Any other value
        // selects one column with list type 7.
        if (AppSettings.getViewIdCached(getContext()) == 0) {
            adapter.items = EncounterStore.encounters.getValue();
            adapter.listType = 8;
            layoutManager.setSpanCount(2);
        } else {
            adapter.items = EncounterStore.encounters.getValue();
            adapter.listType = 7;
            layoutManager.setSpanCount(1);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Every scroll state change also marks the visible profiles as seen, whether or not a page
        // load starts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page when 6 or fewer items remain past the last visible one, the store is neither
                // blocked nor loading, more results exist, and over 750 ms have passed since the
                // last load. Example: 20 items with the last visible at 15 leave 5, which triggers a load at offset
                // size.
                int remaining = layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition();
                // Loads the next page when close to the end of the list
                if (remaining <= 6 && !EncounterStore.encountersEmpty()
                        && !EncounterStore.encountersLoading && EncounterStore.encountersHasMore) {
                    long elapsed = DateHelper.millisSince(lastUpdate);
                    if (elapsed > 750) {
                        loadEncounters(EncounterStore.encounters.getValue().size());
                    }
                }
                loadVisibleItems(EncountersFragment.this);
            }
        });

        // Marking profiles as seen when children attach covers the first layout, before any scroll
        // happens.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public final void onChildViewAttachedToWindow(View view) {
                loadVisibleItems(EncountersFragment.this);
            }

            @Override
            public final void onChildViewDetachedFromWindow(View view) {
                // Not used.
            }
        });

        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh always reloads from offset 0.
        swipeRefresh.setOnRefreshListener(
                () -> loadEncounters(0)
        );
        swipeRefresh.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));

        int visitorCount, encounterCount;
        MaterialButton materialButton = root.findViewById(R.id.goto_visitors);
        materialButton.setOnClickListener(v -> navigateToSearch(R.id.nav_visitors));
        // Each button shows the sum of new and total counts, and its label is left unchanged when
        // the sum is 0.
        visitorCount = Scheduler.notificationState.newVisitorCount + Scheduler.notificationState.visitorTotal.intValue();
        if (visitorCount > 0) {
            materialButton.setText(getString(R.string.menu_visitors) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newVisitorCount + Scheduler.notificationState.visitorTotal.intValue(), HomeFragment.isRtl) + ")");
        }
        encounterCount = Scheduler.notificationState.newEncounterCount + Scheduler.notificationState.encounterTotal.intValue();
        if (encounterCount > 0) {
            // The same local variable is reused for the encounters button; that button has no
            // click listener set here.
            materialButton = root.findViewById(R.id.goto_encounters);
            materialButton.setText(getString(R.string.menu_encounters) + " (" + TextFormatter.formatCount(Scheduler.notificationState.newEncounterCount + Scheduler.notificationState.encounterTotal.intValue(), HomeFragment.isRtl) + ")");
        }

        backAnimation = root.findViewById(R.id.back_anim);
        // Posted so it runs after the view is laid out. The saved scroll is restored unless the
        // store is blocked. While swipeRefresh is refreshing, nothing further happens.
        swipeRefresh.post(() -> {
            if (!EncounterStore.encountersEmpty()) {
                layoutManager.onRestoreInstanceState(EncounterStore.encountersState);
            }
            if (swipeRefresh.isRefreshing()) {
                return;
            }
            // A blocked store triggers a full load. Otherwise 5 or more records hide the
            // animation, and fewer records set the animation on API 26 and above if it is not
            // already running.
            if (EncounterStore.encountersEmpty()) {
                loadEncounters(0);
            } else if (EncounterStore.encounters.getValue().size() >= 5) {
                backAnimation.setVisibility(View.GONE);
            } else {
                if (!backAnimation.isAnimating() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    backAnimation.setAnimation("back_encounter.json");
                }
            }

        });

        // The showcase is shown only while the stored run count is negative, pointing at the
        // location switch.
        if (AppSettings.getEncountersRunCount(root.getContext()) < 0) {
            TapTargetSequence builder = new TapTargetSequence(requireActivity());
            TapTarget showcaseViewTarget = TapTarget.forView(
                    accessLocation,
                    getString(R.string.encounters_showcase_title),
                    getString(R.string.encounters_showcase_desc));
            showcaseViewTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
            showcaseViewTarget.targetCircleColor(R.color.white);
            showcaseViewTarget.titleTextSize(20);
            showcaseViewTarget.descriptionTextSize(18);
            showcaseViewTarget.titleTextColor(R.color.white);
            showcaseViewTarget.descriptionTextColor(R.color.white);
            showcaseViewTarget.dimColor(R.color.black);
            showcaseViewTarget.drawShadow(true);
            showcaseViewTarget.cancelable(true);
            showcaseViewTarget.tintTarget(false);
            showcaseViewTarget.transparentTarget(true);
            showcaseViewTarget.targetRadius(80);
            builder.targets(showcaseViewTarget);
            // All three callbacks request the permissions in the same way, so finishing the
            // showcase, stepping past it or cancelling it each lead to the request if access is
            // still missing.
            builder.listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    boolean accessGiven = Hasher.hasPermissions(getContext(), AppConstants.requiredPermissions);
                    if (!accessGiven) {
                        AppSettings.externalScreenOpen = true;
                        permissionRequester.launch(AppConstants.requiredPermissions);
                    }
                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                    boolean accessGiven = Hasher.hasPermissions(getContext(), AppConstants.requiredPermissions);
                    if (!accessGiven) {
                        AppSettings.externalScreenOpen = true;
                        permissionRequester.launch(AppConstants.requiredPermissions);
                    }
                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                    boolean accessGiven = Hasher.hasPermissions(getContext(), AppConstants.requiredPermissions);
                    if (!accessGiven) {
                        AppSettings.externalScreenOpen = true;
                        permissionRequester.launch(AppConstants.requiredPermissions);
                    }
                }
            });
            builder.start();

            // The snackbar lasts 7000 ms, and onDestroyView dismisses it if the view goes away
            // first.
            snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content),
                    getString(R.string.open_location_message),
                    7000);
            snackbar.setAction(R.string.close, v -> snackbar.dismiss());
            snackbar.show();
        }

        // Below 1 the count is increased by one and reported, so -1 becomes 0 and 0 becomes 1. Any
        // higher value is stored and reported as 1.
        if (AppSettings.getEncountersRunCount(root.getContext()) < 1) {
            int encountersRunCount = AppSettings.getEncountersRunCount(getContext()) + 1;
            AppSettings.encountersRunCount = encountersRunCount;
            if (Analytics.getInstance(root.getContext()) != null) {
                Analytics.setInt(encountersRunCount, "encounters_run_count", "custom");
            }
        } else {
            AppSettings.encountersRunCount = 1;
            if (Analytics.getInstance(root.getContext()) != null) {
                Analytics.setInt(1, "encounters_run_count", "custom");
            }
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stats are sent only if loadVisibleItems set pendingLoad since onResume() last cleared it.
        if (mainActivity != null && pendingLoad) {
            Scheduler.syncDue = true;
            Scheduler.sendStats(getContext(), 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        pendingLoad = false;
        if (layoutManager != null && EncounterStore.encountersState != null) {
            layoutManager.onRestoreInstanceState(EncounterStore.encountersState);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the scroll state so onResume() and the posted layout task can restore it.
        EncounterStore.encountersState = layoutManager.onSaveInstanceState();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.blocked_users:
                // The second argument selects the list: 0 for blocked users, 1 for users who
                // blocked this user.
                showUserListDialog("", 0);
                return true;
            case R.id.who_blocked_me:
                showUserListDialog("", 1);
                return true;
            case R.id.hide_blocked_users:
                // The hbm flag flips between 1 and 0, and the checkbox follows it.
                if (!item.isChecked()) {
                    AppSettings.setHbm(getContext(), 1);
                    item.setChecked(true);
                } else {
                    AppSettings.setHbm(getContext(), 0);
                    item.setChecked(false);
                }
                // Setting the adapter again and reloading from 0 rebuilds the list under the new
                // filter.
                recyclerView.setAdapter(adapter);
                loadEncounters(0);
                return true;
            // The request marks all messages of type L as read, and its callback reloads the first
            // page when it runs.
            case R.id.mark_all_is_read:
                ProgressDialogHelper.show(getContext());
                HashMap<String, String> params = new HashMap<>();
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                params.put("typ", "L");
                ApiClient.getInstance().send(new MarkAllMessagesReadRequest(this, params),
                        new MarkAllReadCallback(this, () -> loadEncounters(0)));
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.encounters, menu);
        menu.findItem(R.id.hide_blocked_users).setChecked(AppSettings.getHbm(getContext()) == 1);
    }
}
