/*
 * Drives MainActivity's visitors and encounters screens against a freshly started server. The
 * tests fill its store with members, visits and places and later read the results back from it.
 * Before each test, setUp clears the app's static state, binds WorkManager to the new application
 * and saves a new account with an open session as the current user. Each test then builds the
 * activity, navigates with its NavController and advances the main looper with idle or
 * TestUtil.waitFor while replies arrive on other threads. PlacedGeocoder and the shadow
 * LocationManager decide what location and address the sharing flow sees.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.norvivio.yarimelma.ui.encounters.EncountersFragment;
import com.norvivio.yarimelma.ui.visitors.VisitorsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.Encounters;
import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.HomeFragment;
import unnamed.MessagesResult;
import unnamed.UserProfile;
import unnamed.VisitorsRequest;

/** Visitors and encounters through MainActivity's screens and the stand-in server. */
// the marking test runs first, on a fresh screen state
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = VisitorsEncountersTest.PlacedGeocoder.class)
public class VisitorsEncountersTest {
    /** The platform's geocoding service, which the test host lacks: every Geocoder answers the addresses set here. */
    @Implements(android.location.Geocoder.class)
    public static class PlacedGeocoder {
        /**
         * Static, so every Geocoder in the process shares it. setUp resets it to an empty list,
         * and placeDevice sets a list with one address or none.
         */
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so any point gets the same list.
            return found;
        }
    }

    private StubServer server;
    /**
     * The server id of the account created in setUp. Visits and encounters are addressed to it,
     * and server.store.locations is keyed by it.
     */
    private int me;
    /**
     * Set by start(). A later open() replaces it, so checks after that run against the new
     * activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.externalScreenOpen = false;
        AppSettings.aloCache = -1;
        AppSettings.encountersRunCount = -1;
        // These statics survive from one test to the next. Clearing them keeps an earlier test's
        // counts and queued keys out of this test's badge and pendingParams checks.
        Scheduler.notificationState.resetState();
        Scheduler.pendingParams.clear();
        EncounterStore.visitors.setValue(null);
        EncounterStore.encounters.setValue(null);
        EncounterStore.visitorsListState = null;
        AppSettings.handBrightMode = -1;
        AppSettings.viewId = -1;
        EncounterStore.visitorsLoading = false;
        EncounterStore.encountersLoading = false;
        // Without this, an address placed by a previous test would still answer every geocoding
        // call.
        PlacedGeocoder.found = new ArrayList<>();
        EncounterStore.encountersState = null;
        // Both flags are set before start() creates any fragment.
        VisitorsFragment.suppressUpdates = true;
        EncountersFragment.skipNextUpdate = true;
        server = TestUtil.server();
        // Cancels the Scheduler's tick and executor left by the previous test. Then it binds
        // WorkManager to this test's application with an executor that runs work on the calling
        // thread.
        TestUtil.workManager();
        // The user is created with "E", and every member the tests add uses "K".
        Map<String, Object> account = member("E");
        me = (Integer) account.get("id");
        // The session opened here is the one the tests send back as the saved profile's
        // sessionToken. Clearing server.store.sessions ends it.
        server.store.openSession(account);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(account)));
        // The saved profile gets the same hash of "secret1" that createAccount stored for the
        // account.
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private Map<String, Object> member(String gender) {
        // The suffix is the nanosecond clock modulo 10,000,000. For example, a clock value of
        // 123456789012 gives 6789012. The email address is built from the same name.
        String name = "uye" + System.nanoTime() % 10000000;
        return server.store.createAccount(name, name + "@mail.example", Hasher.hash("secret1"), gender, "1992-02-02");
    }

    // n other members placed close to the given point (about 100 m apart), so they met there.
    private List<Integer> membersNear(int n, double lat, double lon) {
        List<Integer> ids = new ArrayList<>();
        // Member i is placed i * 0.001 degrees north of the point. For n = 3 at latitude 41.0 that
        // gives 41.000, 41.001 and 41.002, about 111 m apart, all at the place "Moda".
        for (int i = 0; i < n; i++) {
            int id = (Integer) member("K").get("id");
            Encounters.place(server.store, id, lat + i * 0.001, lon, "Moda");
            ids.add(id);
        }
        return ids;
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs whatever falls due. No
        // wall time passes, unlike the sleep in scrollToEnd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(int destination) throws Exception {
        start();
        return go(destination);
    }

    private void start() {
        // setup() runs through resume, so navController and the nav host fragment exist before
        // go() is called.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle(100);
    }

    private Fragment go(int destination) {
        // After the 100 ms idle, the host's primary navigation fragment is the destination just
        // shown, and callers cast it straight to that screen's type.
        activity.navController.navigate(destination);
        idle(100);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int seen(List<UserProfile> rows) {
        int n = 0;
        // Counts the rows with irdCode 1. The tests read this count as the rows marked seen.
        for (UserProfile row : rows) if (row.irdCode == 1) n++;
        return n;
    }

    // the screen's scroll listeners run on a scroll; the list is first laid out
    private static void scrollToEnd(androidx.recyclerview.widget.RecyclerView list) throws InterruptedException {
        Thread.sleep(800); // paging waits 750 ms of wall time since the last load
        // For a 15-row page this scrolls to position 14, the row whose key the paging test expects
        // only after this scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(500);
        // The one-pixel smooth scroll gives the listeners a scroll with dy = 1. The following idle
        // lets its animation finish.
        list.smoothScrollBy(0, 1);
        idle(1000);
    }

    @Test
    public void visitorsScreenAsWrittenAsksTheServerButShowsNoRowsAndItsButtonsAndMenuWork() throws Exception {
        // Three new members each visit the user, so the store holds three visits addressed to the
        // user.
        for (int i = 0; i < 3; i++) Encounters.visit(server.store, (Integer) member("K").get("id"), me);
        start();
        // The counts are set by hand rather than by a sync, before the screen is shown.
        Scheduler.notificationState.newEncounterCount = 1;
        Scheduler.notificationState.encounterTotal = 1;
        VisitorsFragment visitors = (VisitorsFragment) go(R.id.nav_visitors);
        // waitFor idles the main looper every 20 ms for up to 10 seconds until both the refresh
        // spinner and the store's loading flag are off.
        TestUtil.waitFor(() -> !visitors.swipeRefreshLayout.isRefreshing() && !EncounterStore.visitorsLoading);
        assertEquals("Visitors", text(R.id.toolbar_title));
        // the visitor count follows the sync's counts while the screen shows
        Scheduler.notificationState.newVisitorCount = 3;
        // updateNotifications rewrites the switch labels from notificationState. The labels are
        // read after 100 ms of looper time.
        activity.updateNotifications();
        idle(100);
        assertEquals("Visitors (3)", text(R.id.goto_visitors));
        assertEquals("Encounters (2)", text(R.id.goto_encounters));
        TestUtil.screenshot(activity.getWindow().getDecorView(), "visitors.png");

        // the server answers the three visitors under "ul"; VisitorsLoadCallback reads its keys as "" and drops them
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(me));
        params.put("s", UserProfile.loadCurrent(activity).sessionToken);
        params.put("rn", "0");
        // call() runs the request on the test thread, so the raw reply body can be read and its
        // "ul" array counted.
        MessagesResult reply = new VisitorsRequest(visitors, params).call();
        assertEquals(3, new JSONObject(reply.body).getJSONArray("ul").length());
        assertTrue(EncounterStore.visitorsEmpty());
        assertEquals(0, visitors.recyclerView.getAdapter().getItemCount());

        // mark all read: the server's visits become seen and its message shows
        visitors.onOptionsItemSelected(new RoboMenuItem(R.id.mark_all_is_read));
        // The toast is the sign that the reply was handled. After it appears, every visit
        // addressed to the user in the store must be seen.
        TestUtil.waitFor(() -> "All visitors are marked as read.".equals(ShadowToast.getTextOfLatestToast()));
        for (Map<String, Object> visit : server.store.visits) if (visit.get("to").equals(me)) assertEquals(true, visit.get("seen"));
        // hide blocked users flips the stored setting
        int hbm = AppSettings.getHbm(activity);
        RoboMenuItem hide = new RoboMenuItem(R.id.hide_blocked_users);
        // The checked state is taken from the stored value. A stored 0 gives an unchecked item and
        // the setting becomes 1 - 0 = 1. A stored 1 becomes 0.
        hide.setChecked(hbm == 1);
        visitors.onOptionsItemSelected(hide);
        assertEquals(1 - hbm, AppSettings.getHbm(activity));

        activity.findViewById(R.id.goto_encounters).performClick();
        idle(100);
        // Clicking the encounters label navigates, which the current destination id confirms.
        assertEquals(R.id.nav_encounters, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void aVisitorOnScreenIsMarkedSeenForTheNextSyncAndTheListEndAsksForTheNextPage() throws Exception {
        // rows as a loaded page holds them (the code's own reply handler never fills the list)
        for (int i = 0; i < 20; i++) Encounters.visit(server.store, (Integer) member("K").get("id"), me);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(me));
        params.put("s", UserProfile.loadCurrent(RuntimeEnvironment.getApplication()).sessionToken);
        params.put("rn", "0");
        // The raw reply of the "vl" call with rn 0 is fetched, and only its first 15 entries are
        // parsed into the page.
        JSONArray rows = new JSONObject(new unnamed.ApiRequest(RuntimeEnvironment.getApplication(), "vl", params).call().body).getJSONArray("ul");
        ArrayList<UserProfile> page = new ArrayList<>();
        for (int i = 0; i < 15; i++) page.add(UserProfile.fromJson(rows.getJSONObject(i)));
        // The store is filled before the screen opens, so the fragment starts from this page with
        // visitorsHasMore already true.
        EncounterStore.visitors.setValue(page);
        EncounterStore.visitorsHasMore = true;
        // seen on the server already, so that no sync relabels (and so reloads) the list meanwhile
        for (Map<String, Object> visit : server.store.visits) visit.put("seen", true);

        VisitorsFragment visitors = (VisitorsFragment) open(R.id.nav_visitors);
        idle(500);
        // Only rows laid out on screen are marked. Row 0's "VR" key is queued, and row 14's is not
        // queued until the list is scrolled to it.
        int marked = seen(page);
        assertTrue(marked > 0);
        assertTrue(Scheduler.pendingParams.containsKey("VR" + page.get(0).userId));
        assertFalse(Scheduler.pendingParams.containsKey("VR" + page.get(14).userId));
        assertTrue(visitors.scrollPending);

        // Captured before the scroll, so isAfter shows that a later load stamped the time.
        j$.time.LocalDateTime before = HomeFragment.lastUpdate;
        scrollToEnd(visitors.recyclerView);
        assertTrue(Scheduler.pendingParams.containsKey("VR" + page.get(14).userId));
        assertTrue(HomeFragment.lastUpdate.isAfter(before)); // loadVisitors(15) ran
        // The test ends only after the page load it started has finished.
        TestUtil.waitFor(() -> !EncounterStore.visitorsLoading);
    }

    @Test
    public void encountersListPagesMarksSeenMarksAllReadAndShowsTheShowcaseAndSnackbarOnce() throws Exception {
        // the server's members stay for the whole run: each test meets at its own place
        Encounters.place(server.store, me, -33.9, 18.4, "Kadikoy");
        // 17 members from latitude -33.900 to -33.884. That is two more than the 15-row first
        // page, so the next page must bring exactly 2.
        membersNear(17, -33.9, 18.4);
        start();
        // Set before go(), so the visitors label already reads 2 when the screen first shows.
        Scheduler.notificationState.newVisitorCount = 2;
        EncountersFragment encounters = (EncountersFragment) go(R.id.nav_encounters);
        TestUtil.waitFor(() -> !EncounterStore.encountersEmpty() && !encounters.swipeRefresh.isRefreshing());
        assertEquals(15, EncounterStore.encounters.getValue().size());
        assertTrue(EncounterStore.encountersHasMore);
        assertEquals("Encounters", text(R.id.toolbar_title));
        assertEquals("Visitors (2)", text(R.id.goto_visitors));
        assertEquals(activity.getString(R.string.menu_access_location_closed), text(R.id.access_location_switch));
        // the first visit shows the showcase on the switch and the location snackbar
        assertEquals(activity.getString(R.string.open_location_message), text(com.google.android.material.R.id.snackbar_text));
        // The count is 0 on this first visit. The second visit below reads 1.
        assertEquals(0, AppSettings.getEncountersRunCount(activity));
        TestUtil.screenshot(activity.getWindow().getDecorView(), "encounters.png");
        // Tapping the snackbar action dismisses it, and its text view is gone after a second of
        // looper time.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle(1000);
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));

        // More looper time lets the rows on screen be marked, with an "ER" key per row where the
        // visitors screen uses "VR".
        idle(500);
        List<UserProfile> rows = EncounterStore.encounters.getValue();
        assertTrue(seen(rows) > 0);
        assertTrue(Scheduler.pendingParams.containsKey("ER" + rows.get(0).userId));
        assertEquals("Kadikoy", rows.get(0).csd); // where the user was

        scrollToEnd(encounters.recyclerView);
        // 15 + 2 = 17 rows once the second page lands. After that encountersHasMore is false.
        TestUtil.waitFor(() -> EncounterStore.encounters.getValue().size() == 17);
        assertFalse(EncounterStore.encountersHasMore);

        encounters.onOptionsItemSelected(new RoboMenuItem(R.id.mark_all_is_read));
        TestUtil.waitFor(() -> "All encounters are marked as read.".equals(ShadowToast.getTextOfLatestToast()));
        // Every encounter addressed to the user in the store must now be seen.
        for (Map<String, Object> e : server.store.encounters) if (e.get("to").equals(me)) assertEquals(true, e.get("seen"));

        activity.findViewById(R.id.goto_visitors).performClick();
        idle(100);
        assertEquals(R.id.nav_visitors, activity.navController.getCurrentDestination().getId());
        // a second visit shows neither
        AppSettings.encountersRunCount = -1;
        open(R.id.nav_encounters);
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals(1, AppSettings.getEncountersRunCount(activity));
    }

    private void placeDevice(double lat, double lon, String country) {
        Application app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The app reads the GPS provider's last known location, set here on the shadow of the
        // application's LocationManager.
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        List<Address> found = new ArrayList<>();
        // A null country leaves the list empty, so geocoding finds no address for the point.
        if (country != null) {
            // Every placed address has the same admin area, sub-area and street whatever the
            // coordinates. The sharing test expects that street as the stored place and as each
            // row's csd.
            Address address = new Address(Locale.US);
            address.setCountryCode(country);
            address.setAdminArea("Istanbul");
            address.setSubAdminArea("Kadikoy");
            address.setThoroughfare("Bahariye Caddesi");
            found.add(address);
        }
        PlacedGeocoder.found = found;
    }

    // switches location sharing on and answers the permission request it makes
    private void switchOnAndAnswer(boolean grant) {
        ((Switch) activity.findViewById(R.id.access_location_switch)).setChecked(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails the test if turning the switch on made no permission request.
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting on the shadow application as well means later permission checks pass, not only
        // the callback's result array.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(100);
    }

    @Test
    public void markingAllVisitorsReadLowersTheBadgeAtTheNextSync() throws Exception {
        for (int i = 0; i < 2; i++) Encounters.visit(server.store, (Integer) member("K").get("id"), me);
        VisitorsFragment visitors = (VisitorsFragment) open(R.id.nav_visitors);
        TestUtil.sync(activity);
        // Child 0 of the bottom navigation holds the items. The item at index 2 carries the
        // menu_counter view checked here.
        TextView badge = ((ViewGroup) activity.bottomNav.getChildAt(0)).getChildAt(2).findViewById(R.id.menu_counter);
        // After the first sync the badge shows 2 for the two unseen visits. After mark all read
        // and a second sync it shows an empty string rather than 0.
        TestUtil.waitFor(() -> "2".equals(badge.getText().toString()));
        visitors.onOptionsItemSelected(new RoboMenuItem(R.id.mark_all_is_read));
        TestUtil.waitFor(() -> "All visitors are marked as read.".equals(ShadowToast.getTextOfLatestToast()));
        TestUtil.sync(activity);
        TestUtil.waitFor(() -> "".equals(badge.getText().toString()));
    }

    @Test
    public void sharingTheLocationWithPermissionPlacesTheUserAndListsTheMembersNearby() throws Exception {
        // A run count of 1 matches the second visit in the paging test, which showed no snackbar.
        AppSettings.encountersRunCount = 1;
        membersNear(2, 41.0, 29.0);
        // The member near 39.9, 32.8 must not be counted, so the toast reports 2.
        membersNear(1, 39.9, 32.8); // Ankara: too far
        placeDevice(41.0005, 29.0005, "TR");
        EncountersFragment encounters = (EncountersFragment) open(R.id.nav_encounters);
        TestUtil.waitFor(() -> !encounters.swipeRefresh.isRefreshing());
        // Before sharing, the user has no place, and the list is empty.
        assertEquals(0, encounters.recyclerView.getAdapter().getItemCount());

        switchOnAndAnswer(true);
        assertTrue(AppSettings.externalScreenOpen);
        assertEquals(activity.getString(R.string.menu_access_location_opened), text(R.id.access_location_switch));
        TestUtil.waitFor(() -> "Your location is shared. Members near you: 2.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Bahariye Caddesi", server.store.locations.get(me).get("place"));
        // Granting the permission leaves the stored location setting at 1.
        assertEquals(1, AppSettings.getAlo(activity));

        // Reloading from offset 0 lists the two members met at the user's new place, named after
        // the geocoded street.
        encounters.loadEncounters(0);
        TestUtil.waitFor(() -> !EncounterStore.encountersEmpty() && EncounterStore.encounters.getValue().size() == 2);
        assertEquals("Bahariye Caddesi", EncounterStore.encounters.getValue().get(0).csd);
        assertEquals(2, encounters.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionUnknownPlaceOrEndedSessionShareNothing() throws Exception {
        AppSettings.encountersRunCount = 1;
        membersNear(1, 48.85, 2.35);
        placeDevice(48.8505, 2.3505, "FR");
        EncountersFragment encounters = (EncountersFragment) open(R.id.nav_encounters);
        idle(500);
        // With the permission denied, nothing reaches the server. The stored setting stays 1 until
        // the switch is turned off, when it becomes 0.
        switchOnAndAnswer(false);
        idle(500);
        assertNull(server.store.locations.get(me));
        assertEquals(1, AppSettings.getAlo(activity));
        ((Switch) activity.findViewById(R.id.access_location_switch)).setChecked(false);
        assertEquals(0, AppSettings.getAlo(activity));
        assertEquals(activity.getString(R.string.menu_access_location_closed), text(R.id.access_location_switch));

        // with the permission but no address for the place, nothing is sent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        placeDevice(41.0005, 29.0005, null);
        // fetchEncounters is called directly with the permission granted, but the geocoder returns
        // no address, so no location is stored.
        EncountersFragment.fetchEncounters(activity, activity);
        idle(500);
        assertNull(server.store.locations.get(me));

        // an ended session: the server's error shows and the list is dropped
        server.store.sessions.clear();
        encounters.loadEncounters(0);
        TestUtil.waitFor(() -> "Your session has ended, please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(encounters.recyclerView.getAdapter());
        assertFalse(EncounterStore.encountersLoading);
    }
}
