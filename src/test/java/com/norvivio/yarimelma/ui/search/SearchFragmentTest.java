/*
 * Runs the Search screen end to end under Robolectric. setUp resets the app's static state, and
 * signIn and member seed accounts into the StubServer's store. open builds MainActivity, and
 * loaded waits until EncounterStore holds a finished, non-empty search. The list lives in the
 * static EncounterStore, and the settings live in AppSettings, SearchFilter and Analytics, so
 * assertions read those as well as the fragment's views. Time moves only by hand: idle advances
 * the paused main looper, and TestUtil.waitFor polls for work done off it. Members are seeded
 * before open, because members added after a search only show once a new search runs.
 */
package com.norvivio.yarimelma.ui.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.slider.RangeSlider;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.TestUtil;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Search;
import server.StubServer;
import unnamed.AdView;
import unnamed.AlarmHelper;
import unnamed.Analytics;
import unnamed.AppConstants;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.HomeFragment;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.SearchFilter;
import unnamed.UserProfile;

/** The Search screen through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SearchFragmentTest {
    /**
     * The shared StubServer from TestUtil. setUp empties its accounts, so counts such as "two
     * results" include only the members the current test creates.
     */
    private StubServer server;
    /**
     * The signed-in member's account map, set by signIn. Tests build block keys from its id, such
     * as "12>15" for the pair me → other.
     */
    private Map<String, Object> me;
    /**
     * Counter behind unique usernames. JUnit makes a new instance of the class for each test
     * method, so it starts at 0 every time.
     */
    private int names;

    /**
     * Runs before each test. It must leave EncounterStore empty, not loading and able to load
     * more, because loaded and scrollOn wait on those flags and would otherwise return on a list
     * left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.language = "";
        AppSettings.profileUrl = null;
        AppSettings.profileUrlSml = null;
        AppSettings.viewId = -1;
        AppSettings.mainRunCount = -1;
        AppSettings.searchRunCount = -1;
        AppSettings.aicCount = -1;
        AppSettings.announcementsRunCount = -1;
        AppSettings.settingsRunCount = -1;
        AppSettings.adItemThreshold = -1;
        AppSettings.maleAdCount = -1;
        AppSettings.loadThreshold = -1;
        AppSettings.searchLimit = -1;
        AppSettings.externalScreenOpen = false;
        // loaded waits for resultsEmpty() to turn false, so a list left behind would satisfy it
        // before this test's search finished.
        EncounterStore.results.setValue(null);
        EncounterStore.savedState = null;
        EncounterStore.loading = false;
        // scrollingLoadsTheNextPagesUpToTheLimit asserts this flag is still true after the first
        // page, so it must not carry over as false.
        EncounterStore.canLoadMore = true;
        ImageLoader.instance = null;
        server = TestUtil.server();
        // Only accounts are cleared; sessions, blocks and other store contents are left as
        // TestUtil.server() returns them.
        server.store.accounts.clear();
        TestUtil.workManager();
    }

    // a member in Istanbul (220, 34), online: what a new user's default filter looks for
    private Map<String, Object> member(String gender, int age) {
        String name = "uye" + (++names) + "x";
        // The birth date is age years and one more day ago, so the birthday has already passed and
        // member("K", 28) reads as 28, not 27.
        Map<String, Object> account = server.store.createAccount(name, name + "@mail.example", Hasher.hash("secret1"), gender,
                LocalDate.now().minusYears(age).minusDays(1).toString());
        account.put("cnt", 220);
        account.put("cty", 34);
        account.put("onl", 1);
        return account;
    }

    /**
     * Creates the user's own account, opens a server session for it and saves a UserProfile built
     * from the server's JSON as the current user. The password hash is set on the profile by hand
     * before saving. Tests call this before open, so the activity starts with a saved user and a
     * live session.
     */
    private void signIn(String gender, int age) throws Exception {
        me = member(gender, age);
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * setup() takes the activity through create, start and resume, so the search destination
     * already exists. The custom FragmentFactory only affects fragments created later, such as the
     * account, announcements and settings screens the menu test navigates to.
     */
    private static ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // a screen whose fragment can't be made opens as an empty fragment
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        host.getChildFragmentManager().setFragmentFactory(new FragmentFactory() {
            @Override
            public Fragment instantiate(ClassLoader loader, String name) {
                // Only Fragment.InstantiationException is caught; any other failure while building
                // a fragment still fails the test.
                try {
                    return super.instantiate(loader, name);
                } catch (Fragment.InstantiationException missing) {
                    return new Fragment();
                }
            }
        });
        return controller;
    }

    /**
     * Looks up the controller of the nav host each time, so it always reflects the activity's
     * current back stack.
     */
    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /**
     * Returns null until a search has filled the list, because setUp sets it to null.
     */
    private static ArrayList<UserProfile> results() {
        return EncounterStore.results.getValue();
    }

    // a drag up the grid near position (the 750 ms since the last request counted as passed)
    private static void scrollOn(SearchFragment fragment, int position) throws Exception {
        // One second back is 250 ms more than the 750 ms gap, so the drag's load request is not
        // skipped as too soon.
        HomeFragment.lastUpdate = j$.time.LocalDateTime.now().minusSeconds(1);
        RecyclerView list = fragment.recyclerView;
        // Scrolling first and idling 10 ms lays out the cards near the target, so the drag starts
        // close to the end of the loaded list.
        list.scrollToPosition(position);
        idle(10);
        // The finger goes from y 400 to 200 at x 100, pulling the content up toward later cards.
        // Because of t += 10 inside the call, each event's time is 10 ms after the one before.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, step[0], 100, step[1], 0));
        }
        // If the drag starts no load, for example at the search limit, loading is already false
        // and this returns at once.
        TestUtil.waitFor(() -> !EncounterStore.loading);
        idle(10);
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, and the idle lets any work
     * it posts to the main looper run.
     */
    private static void click(MainActivity activity, int item) {
        activity.toolbar.getMenu().performIdentifierAction(item, 0);
        idle(10);
    }

    /**
     * The cast fails with ClassCastException if any other destination is the primary fragment, so
     * callers use it only while Search is shown.
     */
    private static SearchFragment search(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (SearchFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The first idle runs start-up work posted to the main looper. waitFor covers the search
     * running off that looper. The last idle lets the RecyclerView bind the new cards, so
     * findViewByPosition returns views.
     */
    private static SearchFragment loaded(MainActivity activity) throws Exception {
        idle(10);
        SearchFragment fragment = search(activity);
        TestUtil.waitFor(() -> !EncounterStore.resultsEmpty() && !EncounterStore.loading);
        idle(10);
        return fragment;
    }

    /**
     * Robolectric's main looper is paused, so posted and delayed tasks run only when this moves
     * its clock forward. Background threads are not driven by it, which is why waitFor is used for
     * server replies.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A 40×40 PNG of one solid colour. PNG is lossless, so the card's bitmap keeps both the
     * 40-pixel width and the exact colour 0xFF3366CC that the first test checks.
     */
    private static byte[] photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Of the six members seeded besides the user, only ayse (K, 28) and zeynep (K, 33) pass the
     * default filter. The others fail one condition each: gender E, age 60, offline, or city 6.
     * zeynep was created later, so she is card 0 and ayse is card 1.
     */
    @Test
    public void searchShowsTheMembersTheServerFindsAndATapOpensTheProfile() throws Exception {
        signIn("E", 30);
        Map<String, Object> ayse = member("K", 28);
        ayse.put("unm", "Ay"); // a name shorter than the photo key's three letters
        // Only ayse carries these flags, which is why card 1 shows the platinum and online marks
        // and card 0 shows no platinum mark.
        ayse.put("mst", 1);
        ayse.put("lcn", 1);
        ayse.put("imv", 1);
        server.store.putPhoto(ayse, photo());
        Map<String, Object> zeynep = member("K", 33);
        member("E", 29);
        member("K", 60);
        member("K", 31).put("onl", 0);
        member("K", 31).put("cty", 6);
        MainActivity activity = open().get();
        SearchFragment fragment = loaded(activity);
        // the default filter: women of 18..45 online in the user's city, the newest first
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals(0, fragment.adapter.listType);
        // listType 0 with four columns is the small-card grid. theMenuSwitchesTheGrid switches it
        // to listType 4 with two columns.
        assertEquals(4, fragment.layoutManager.getSpanCount());
        View card = fragment.layoutManager.findViewByPosition(1);
        assertEquals(ayse.get("unm") + ", 28", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.platinum).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.online).getVisibility());
        assertEquals(View.GONE, fragment.layoutManager.findViewByPosition(0).findViewById(R.id.platinum).getVisibility());
        ImageView image = card.findViewById(R.id.image);
        // The photo loads off the main thread, so the check polls. Width 40 tells the downloaded
        // PNG apart from whatever the card showed before.
        TestUtil.waitFor(() -> ImageUtils.hasImage(image) && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(0xFF3366CC, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5));
        assertTrue(AppSettings.profileUrlSml, AppSettings.profileUrlSml.startsWith("https://")); // it carries the session
        TestUtil.screenshot(activity.getWindow().getDecorView(), "search.png");

        // Tapping a card navigates to the profile, passing the member's id under "id2". The search
        // list is left as it was, with zeynep still first.
        card.performClick();
        idle(10);
        assertEquals(R.id.nav_profile, nav(activity).getCurrentDestination().getId());
        assertEquals((int) ayse.get("id"), nav(activity).getCurrentBackStackEntry().getArguments().getInt("id2"));
        assertEquals(zeynep.get("unm"), results().get(0).username);
    }

    // the profile the first card opens
    private static ProfileFragment openFirstCard(MainActivity activity) throws Exception {
        loaded(activity).layoutManager.findViewByPosition(0).performClick();
        idle(10);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ProfileFragment profile = (ProfileFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        TestUtil.waitFor(() -> profile.interestsRecycler.getAdapter() != null);
        return profile;
    }

    /**
     * Assumes the toggle shows an AlertDialog synchronously, because the dialog is read straight
     * after the click with no idle in between.
     */
    private static void confirm(View toggle) {
        toggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Blocks ayse and restricts her photo from her profile, then goes back and runs a fresh
     * search. The reopened profile must show both settings as the server holds them. A second
     * confirm lifts the block, and the server's block set loses the pair.
     */
    @Test
    public void aBlockAndAPhotoRestrictionOutlastANewSearchAndTheNextTapUnblocks() throws Exception {
        signIn("E", 30);
        Map<String, Object> ayse = member("K", 28);
        // The store keys blocks and photo restrictions as "<from id>><to id>", for example "7>8"
        // when member 7 acts on member 8.
        String pair = me.get("id") + ">" + ayse.get("id");
        MainActivity activity = open().get();
        ProfileFragment profile = openFirstCard(activity);
        confirm(profile.blockToggle);
        TestUtil.waitFor(() -> server.store.blocks.contains(pair));
        profile.allowImageToggle.performClick();
        TestUtil.waitFor(() -> server.store.photoRestrictions.contains(pair));

        // Popping the back stack returns to Search. onRefresh then starts a new search, so the
        // second profile is built from fresh data.
        nav(activity).popBackStack();
        idle(10);
        search(activity).refreshListener.onRefresh();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        profile = openFirstCard(activity);
        assertEquals(activity.getString(R.string.action_blocked), profile.blockToggle.getText().toString());
        assertFalse(profile.allowImageToggle.isChecked());
        confirm(profile.blockToggle);
        TestUtil.waitFor(() -> !server.store.blocks.contains(pair));
    }

    /**
     * 205 matching members and a search limit of 200. Pages of 20 load on each drag until there
     * are 200 cards; one more drag adds nothing and shows the limit toast. A pull-to-refresh then
     * starts again at one page, with the newest member first and the warning flag cleared.
     */
    @Test
    public void scrollingLoadsTheNextPagesUpToTheLimitAndAPullStartsAfresh() throws Exception {
        signIn("E", 30);
        for (int i = 0; i < 205; i++) member("K", 25);
        Analytics.getInstance(RuntimeEnvironment.getApplication());
        // A limit of 200 is below the 205 members, so loading stops because of the limit and not
        // because the data runs out.
        Analytics.setInt(200, "msl", "custom");
        MainActivity activity = open().get();
        SearchFragment fragment = loaded(activity);
        assertEquals(20, results().size());
        assertTrue(EncounterStore.canLoadMore);
        scrollOn(fragment, 19);
        // each page starts where the last ended (offset = cards so far): no member twice
        assertTrue(results().size() >= 40);
        assertEquals(results().size(), results().stream().map(u -> u.userId).distinct().count());
        while (results().size() < 200) scrollOn(fragment, results().size() - 1);
        assertEquals(200, results().size());
        // A drag at the 200th card reaches the limit. The count stays at 200, and the toast shows
        // the limit message instead.
        scrollOn(fragment, 199);
        assertEquals(200, results().size());
        assertEquals(activity.getString(R.string.search_limit), ShadowToast.getTextOfLatestToast());

        // Created after all 205 others, so the newest-first order puts it at the top of the fresh
        // first page.
        Map<String, Object> newest = member("K", 25);
        fragment.refreshListener.onRefresh();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        assertEquals(20, results().size());
        assertEquals(newest.get("id"), results().get(0).userId);
        assertFalse(fragment.searchLimitWarned);
    }

    /**
     * Pausing and resuming soon after a search keeps the old list, so the member added later is
     * missing. Once the stored time of the last search is set 11 minutes back, the next resume
     * searches again and finds both members.
     */
    @Test
    public void theListRefreshesOnReturnOnlyTenMinutesAfterTheLastSearch() throws Exception {
        signIn("E", 30);
        member("K", 25);
        ActivityController<MainActivity> controller = open();
        loaded(controller.get());
        AppSettings.mainRunCount = 2;
        member("K", 26);
        controller.pause().resume();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        assertEquals(1, results().size());

        // Writes the preference that holds the last search time, under the key "Src.Frg.Lsr", 11
        // minutes in the past. That is past the ten minutes the test's name gives.
        AlarmHelper.getPreferences(controller.get()).edit()
                .putString("Src.Frg.Lsr", j$.time.LocalDateTime.now().minusMinutes(11).toString()).commit();
        controller.pause().resume();
        idle(10);
        TestUtil.waitFor(() -> !EncounterStore.loading);
        assertEquals(2, results().size());
    }

    /**
     * Three members: online (25, online), withPhoto (27, offline, with a photo) and a 29-year-old
     * who is offline with no photo. Each toggle changes the filter and starts a new search, and
     * the assertions trace which members the server returns.
     */
    @Test
    public void theTogglesAndTheDetailDialogFilterTheSearch() throws Exception {
        signIn("E", 30);
        Map<String, Object> online = member("K", 25);
        Map<String, Object> withPhoto = member("K", 27);
        withPhoto.put("onl", 0);
        withPhoto.put("imv", 1);
        server.store.putPhoto(withPhoto, photo());
        member("K", 29).put("onl", 0);
        MainActivity activity = open().get();
        SearchFragment fragment = loaded(activity);

        fragment.searchOnlineToggle.performClick();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        assertEquals(List.of(online.get("id")), ids());
        // The online toggle is disabled once chosen, so a second tap cannot fire the same search
        // again.
        assertFalse(fragment.searchOnlineToggle.isEnabled());

        fragment.searchImageToggle.performClick();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        // Turning on the photo toggle sets imageOnly to 1 and onlineOnly back to 0. That is why
        // only the offline member with a photo is returned.
        assertEquals(List.of(withPhoto.get("id")), ids());
        assertEquals(1, SearchFilter.get(activity).imageOnly);
        assertEquals(0, SearchFilter.get(activity).onlineOnly);

        // the detail dialog: its filter goes with the next search, and the server applies it
        fragment.searchDetailToggle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RangeSlider) dialog.findViewById(R.id.age_range)).setValues(26f, 40f);
        dialog.findViewById(R.id.search).performClick();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        assertFalse(dialog.isShowing());
        assertEquals(26, SearchFilter.get(activity).minAge);
        assertEquals(2, ids().size());
        assertFalse(ids().contains(online.get("id")));

        // a filter nobody matches: the server's information row, full width, left out of the next offset
        fragment.searchDetailToggle.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RangeSlider) dialog.findViewById(R.id.age_range)).setValues(70f, 80f);
        dialog.findViewById(R.id.search).performClick();
        TestUtil.waitFor(() -> !EncounterStore.loading);
        idle(10);
        // The information row arrives as a UserProfile whose userId is 0, so the id list is
        // exactly [0].
        assertEquals(List.of(0), ids());
        assertTrue(fragment.hasPendingItem);
        View info = fragment.layoutManager.findViewByPosition(0);
        assertEquals(Search.NO_MATCH, ((TextView) info.findViewById(R.id.info)).getText().toString());
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) info.getLayoutParams()).isFullSpan());
    }

    @Test
    public void anEndedSessionShowsTheServersMessage() throws Exception {
        signIn("E", 30);
        member("K", 25);
        // The saved user and account stay, but the server no longer knows the session, so the
        // first search fails with the server's own message.
        server.store.sessions.clear();
        MainActivity activity = open().get();
        idle(10);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !EncounterStore.loading);
        assertEquals("Your session has ended. Please log in again.", ShadowToast.getTextOfLatestToast());
        assertTrue(EncounterStore.resultsEmpty());
        // The refresh spinner must stop even though the search failed.
        assertFalse(search(activity).swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void theMenuSwitchesTheGridAndOpensTheScreensAndDialogs() throws Exception {
        signIn("E", 30);
        member("K", 25);
        MainActivity activity = open().get();
        SearchFragment fragment = loaded(activity);
        Menu menu = activity.toolbar.getMenu();
        // the alert icons: no announcement seen yet, and the settings still to be opened on this API
        assertNotNull(menu.findItem(R.id.announcements).getIcon());
        assertNotNull(menu.findItem(R.id.settings).getIcon());
        assertTrue(menu.findItem(R.id.account).isVisible());

        // the main screen's first run chose the small cards (view 1); the item switches to the big ones and back
        assertTrue(menu.findItem(R.id.change_view).isChecked());
        // Each click flips the stored view id and the grid together. With view 0 the cards use
        // listType 4 in 2 columns; switching back gives listType 0 in 4 columns. The menu title
        // swaps between shrink and enlarge to match.
        click(activity, R.id.change_view);
        assertEquals(0, AppSettings.getViewIdCached(activity));
        assertEquals(4, fragment.adapter.listType);
        assertEquals(2, fragment.layoutManager.getSpanCount());
        assertEquals(activity.getString(R.string.change_view_shrink), menu.findItem(R.id.change_view).getTitle().toString());
        click(activity, R.id.change_view);
        assertEquals(0, fragment.adapter.listType);
        assertEquals(4, fragment.layoutManager.getSpanCount());
        assertEquals(activity.getString(R.string.change_view_enlarge), menu.findItem(R.id.change_view).getTitle().toString());

        // Each of these items is expected to open something at once: a chooser intent, the filter
        // dialog or the help page. The dialogs are dismissed so the next getLatestDialog reads a
        // new one.
        click(activity, R.id.share_friend);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.user_filter);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.save_user_filter));
        ShadowDialog.getLatestDialog().dismiss();
        click(activity, R.id.help);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.html));
        ShadowDialog.getLatestDialog().dismiss();
        // the horoscope page (the shared dialogs' job) in English is fetched before a dialog shows
        click(activity, R.id.daily_horoscope);
        // Each pair is a menu item and the destination it should open. The test goes back to
        // Search first, so the toolbar shows the Search menu. The factory set in open turns
        // screens that can't be built into plain fragments, so navigation still lands.
        for (int[] item : new int[][] {{R.id.account, R.id.nav_account}, {R.id.announcements, R.id.nav_announcements}, {R.id.settings, R.id.nav_settings}}) {
            nav(activity).navigate(R.id.nav_search);
            idle(10);
            click(activity, item[0]);
            assertEquals(item[1], nav(activity).getCurrentDestination().getId());
        }
    }

    /**
     * With both run counts set to 0 before the activity starts, the announcement and settings
     * icons are absent. A user of gender K gets no account item, the opposite of the menu test's
     * user of gender E.
     */
    @Test
    public void theAlertIconsGoOnceSeenAndWomenHaveNoAccountItem() throws Exception {
        signIn("K", 30);
        member("E", 31);
        Context context = RuntimeEnvironment.getApplication();
        Analytics.getInstance(context);
        Analytics.setInt(0, "announcements_run_count", "custom");
        Analytics.setInt(0, "settings_run_count", "custom");
        MainActivity activity = open().get();
        loaded(activity);
        Menu menu = activity.toolbar.getMenu();
        assertNull(menu.findItem(R.id.announcements).getIcon());
        assertNull(menu.findItem(R.id.settings).getIcon());
        assertFalse(menu.findItem(R.id.account).isVisible());
    }

    /**
     * values() gives the order minAge, maxAge, marriageStatus, countryCode, cityCode, jobCode,
     * minEducation, maxEducation, onlineOnly, imageOnly, interestId. For age 30 the range is 30±15
     * with 15 raised to 18, giving 18..45, and the profile's country 220 and city 34 are used.
     */
    @Test
    public void aNewUsersFilterComesFromTheProfileAndTheLanguageFromTheResources() throws Exception {
        signIn("E", 30);
        MainActivity activity = open().get();
        SearchFragment fragment = loaded(activity);
        assertEquals("en", AppSettings.getLanguage(activity));
        SearchFilter filter = SearchFilter.get(activity);
        assertEquals(List.of(18, 45, 0, 220, 34, 0, 1, 6, 1, 0, 0), values(filter));

        // the rules: age +-15 within 18..80, the status kept under 30, city 99 searches the whole country offline too
        UserProfile user = HomeFragment.currentUser;
        // birthDate is blanked so the age comes from ageCache. Clearing "search_detail" removes
        // the stored filter, so onStart builds a new one from the profile.
        user.birthDate = "";
        user.ageCache = 20;
        user.maritalStatus = 1;
        user.cityCode = 99;
        user.countryCode = 12;
        activity.getSharedPreferences("search_detail", Context.MODE_PRIVATE).edit().clear().commit();
        fragment.onStart();
        // Age 20 gives 5..35, raised to 18..35. Marital status 1 is kept because 20 is under 30.
        // City 99 becomes country 12 with city 0 and online 0, a country-wide search that includes
        // offline members.
        assertEquals(List.of(18, 35, 1, 12, 0, 0, 1, 6, 0, 0, 0), values(SearchFilter.get(activity)));
        user.ageCache = 70;
        user.cityCode = 34;
        activity.getSharedPreferences("search_detail", Context.MODE_PRIVATE).edit().clear().commit();
        fragment.onStart();
        // Age 70 gives 55..85, capped to 55..80. Status 1 drops to 0 at 70, and city 34 keeps the
        // online switch at 1.
        assertEquals(List.of(55, 80, 0, 12, 34, 0, 1, 6, 1, 0, 0), values(SearchFilter.get(activity)));
        // a stored filter stays
        user.ageCache = 40;
        // The stored filter is not cleared this time, so onStart keeps minAge 55 although age 40
        // would give 25.
        fragment.onStart();
        assertEquals(55, SearchFilter.get(activity).minAge);
    }

    @Test
    @Config(qualifiers = "fr-w360dp-h640dp")
    public void aDeviceInAnotherLanguageSearchesInTurkish() throws Exception {
        // With the device locale in French, the empty language makes the app choose one. It picks
        // "tr", not the English of the other tests.
        AppSettings.language = "";
        signIn("E", 30);
        MainActivity activity = open().get();
        loaded(activity);
        assertEquals("tr", AppSettings.getLanguage(activity));
    }

    /**
     * On the first Search run, a user of gender E is asked for the app's required permissions, and
     * the banner slot gets an AdView. With one card the banner does not load, so there is no
     * bottom padding. Stopping the activity counts one more step past an aic count of 10, giving
     * 11.
     */
    @Test
    public void aFirstRunAsksAManForTheLocationAndShowsTheBannerSlot() throws Exception {
        signIn("E", 30);
        member("K", 25);
        ActivityController<MainActivity> controller = open();
        MainActivity activity = controller.get();
        SearchFragment fragment = loaded(activity);
        assertEquals(0, AppSettings.getSearchRunCount(activity));
        // The permission prompt and banner are checked only after 5 s of looper time have run.
        idle(5000);
        assertTrue(AppSettings.externalScreenOpen);
        assertArrayEquals(AppConstants.requiredPermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        LinearLayout slot = activity.findViewById(R.id.ad_view_layout);
        assertTrue(slot.getChildAt(0) instanceof AdView);
        // the banner loads only over more than 40 cards
        assertEquals(0, fragment.swipeRefreshLayout.getPaddingBottom());
        // no interstitial came, so the count passes the cap of 10 without a reset
        AppSettings.aicCount = 10;
        // pause().stop() takes the activity through onPause and onStop, where the count goes from
        // 10 to 11.
        controller.pause().stop();
        assertEquals(11, AppSettings.getAic(activity));
    }

    /**
     * A user of gender K with lcn 1 gets no banner and no permission prompt. A stored search run
     * count of 1 makes this run's count 2, and at that count the TapTargetView tour is on screen.
     */
    @Test
    public void aLicensedWomanSeesNoAdsAndNoPromptAndTheThirdRunShowsTheTour() throws Exception {
        signIn("K", 30);
        me.put("lcn", 1);
        // The licence is set both on the server's account and on the saved current profile, so the
        // client sees it without a new login.
        UserProfile.current.locationCode = 1;
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), UserProfile.current);
        member("E", 31);
        Analytics.getInstance(RuntimeEnvironment.getApplication());
        Analytics.setInt(1, "search_run_count", "custom");
        MainActivity activity = open().get();
        loaded(activity);
        idle(5000);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ad_view_layout)).getChildCount());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, AppSettings.getSearchRunCount(activity));
        assertNotNull(TestUtil.find(activity.getWindow().getDecorView(), TapTargetView.class));
        TestUtil.screenshot(activity.getWindow().getDecorView(), "search-showcase.png");
    }

    /**
     * 41 cards are put into EncounterStore before the activity starts, so the screen shows them
     * without waiting for a search. After 5 s, 41 is over the 40-card mark, and the list's bottom
     * padding goes to minus search_layout_minheight2.
     */
    @Test
    public void aBannerLoadsOverMoreThanFortyCards() throws Exception {
        signIn("E", 30);
        ArrayList<UserProfile> cached = new ArrayList<>();
        for (int i = 0; i < 41; i++) cached.add(UserProfile.fromJson(new JSONObject(server.store.userJson(member("K", 25)))));
        EncounterStore.results.setValue(cached);
        MainActivity activity = open().get();
        SearchFragment fragment = search(activity);
        idle(5000);
        assertEquals(-(int) activity.getResources().getDimension(R.dimen.search_layout_minheight2), fragment.swipeRefreshLayout.getPaddingBottom());
    }

    /**
     * Returns the userIds in list order and throws if no search has filled the list yet.
     */
    private static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (UserProfile user : results()) ids.add(user.userId);
        return ids;
    }

    /**
     * The order matches the expected lists in aNewUsersFilterComesFromTheProfile, so a change here
     * must be made there too.
     */
    private static List<Integer> values(SearchFilter f) {
        return List.of(f.minAge, f.maxAge, f.marriageStatus, f.countryCode, f.cityCode, f.jobCode, f.minEducation, f.maxEducation,
                f.onlineOnly, f.imageOnly, f.interestId);
    }
}
