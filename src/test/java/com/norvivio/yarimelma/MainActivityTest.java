/*
 * Drives MainActivity under Robolectric against a StubServer to check how it routes a signed-out
 * start, its bottom navigation and graph, its badge and subtitle counts, the "act" extra, and the
 * server's notices shown as snackbars, along with its delayed start-up work. Each test must first
 * reset the app's static state in setUp, then call signIn to create two accounts and save the
 * current user, and only then open the activity. Time moves in two ways: idle advances the paused
 * main looper by a fixed span, while stepUntil advances it in 16 ms steps against a real-time
 * limit so that work on other threads can land. Helpers read started intents, the shown fragment,
 * badge texts and snackbar texts from the live views.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieDrawable;
import com.norvivio.yarimelma.ui.messages.MessagesFragment;
import com.norvivio.yarimelma.ui.search.SearchFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.Hasher;
import unnamed.UserProfile;

/** The main screen's jobs through the real activity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Created fresh in each setUp by TestUtil.server; its store holds the accounts, sessions,
     * messages, events and notices each test seeds.
     */
    private StubServer server;
    /**
     * The signed-in account's map as createAccount returned it; tests read its "id" to address
     * messages and notices to it.
     */
    private Map<String, Object> me;
    /**
     * A second account that sends the messages and visits and is named as the target of notices;
     * signIn always creates it with gender "E".
     */
    private Map<String, Object> other;

    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.themeApplied = false;
        AppSettings.externalScreenOpen = false;
        // Cached run counts and versions go back to -1 so no test inherits another's; tests that
        // need a count set it themselves, as leavingAtOnceKeepsTheBackgroundSync does with 2.
        AppSettings.mainRunCount = -1;
        AppSettings.vr2Cache = -1;
        MainActivity.lastNotifiedAt = null;
        // The notification state is shared through Scheduler's static field, so targets and totals
        // from an earlier test's syncs would otherwise still be there.
        Scheduler.notificationState.resetState();
        // The server and WorkManager must be ready before any activity opens, because the activity
        // syncs through the one and enqueues its "Scheduler" work through the other.
        server = TestUtil.server();
        TestUtil.workManager();
    }

    /**
     * Creates both accounts and opens a session for the signed-in one only, then saves a
     * UserProfile built from the store's JSON; MainActivity finds that saved profile and does not
     * send the user to StartActivity.
     */
    private void signIn(String gender) throws Exception {
        // The suffix keeps usernames and mail addresses distinct across tests; a nanoTime ending
        // in 1234567890 gives n = 67890.
        long n = System.nanoTime() % 100000;
        me = server.store.createAccount("melek" + n, "melek" + n + "@mail.example", Hasher.hash("secret1"), gender, "1995-05-05");
        other = server.store.createAccount("kaan" + n, "kaan" + n + "@mail.example", Hasher.hash("secret1"), "E", "1993-03-03");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        // The profile gets the same hash the account was created with, Hasher.hash("secret1").
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Builds a notice map for server.store.notices under the keys cno, cnl and cid, leaving cid
     * out when userId is null; in the snackbar test, update 0 with a user sets that user as the
     * notification target, and update 1 without one makes the action open the store page.
     */
    private static Map<String, Object> notice(String text, int update, Object userId) {
        Map<String, Object> notice = new HashMap<>();
        notice.put("cno", text);
        notice.put("cnl", update);
        if (userId != null) notice.put("cid", userId);
        return notice;
    }

    // Runs the main looper 16 ms at a time until the condition holds: endless animations (the
    // overflow icon, the subtitle) would otherwise carry a plain idle past a snackbar's time.
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // The 30 s limit is wall-clock time, not looper time, so a condition that never comes true
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle(16);
            if (condition.getAsBoolean()) return;
            // The short real sleep lets threads outside the main looper, such as a sync's reply,
            // finish before the next step.
            Thread.sleep(5);
        }
        // Reached only when the condition stayed false for the whole 30 s.
        throw new AssertionError("condition not met in time");
    }

    // Opens the main screen and lets its first sync (2.5 s after it shows) finish.
    private static MainActivity openSynced() throws InterruptedException {
        MainActivity activity = open(new Intent()).get();
        // Looper time must pass the delay before the sync can start at all.
        idle(2600);
        // The sync itself runs off the main looper, so idling alone cannot finish it;
        // TestUtil.waitFor polls until the sync has set Scheduler.syncDue back to false.
        TestUtil.waitFor(() -> !Scheduler.syncDue);
        return activity;
    }

    private static void idle(long millis) {
        // idleFor runs every task posted to the paused main looper that falls due within the span,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ActivityController<MainActivity> open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible in one call.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    // The first activity started (by any screen of the test) whose data is uri, or null.
    private static Intent started(MainActivity activity, String uri) {
        // getNextStartedActivity removes each intent as it is read, so this scan uses up every
        // started intent up to and including the match; a second call for the same uri returns
        // null.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null; intent = shadowOf(activity).getNextStartedActivity()) {
            // Intents with no data, such as plain component starts, are skipped.
            if (intent.getData() != null && uri.equals(intent.getData().toString())) return intent;
        }
        return null;
    }

    private static Fragment shown(MainActivity activity) {
        // The nav host's primary navigation fragment is the one for the current destination.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String badge(MainActivity activity, int item) {
        // Child 0 of the bottom navigation is its menu view, which holds one child per menu item
        // in menu order; item is that position, and menu_counter is a TextView inside each item.
        ViewGroup menu = (ViewGroup) activity.bottomNav.getChildAt(0);
        return ((TextView) menu.getChildAt(item).findViewById(R.id.menu_counter)).getText().toString();
    }

    private static List<TextView> snackbarTexts(MainActivity activity) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // Material gives every snackbar's message view the id snackbar_text, so a depth-first walk
        // of the decor view finds each snackbar on screen, and an empty list means none is shown.
        if (view.getId() == com.google.android.material.R.id.snackbar_text) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    // a test of its own: the finished activity's delayed sync start must not outlive it into a signed-in run
    @Test
    public void withoutAStoredUserTheStartScreenOpens() {
        // No signIn here, so no user is saved and the activity finishes at once instead of showing
        // its screens.
        MainActivity signedOut = open(new Intent()).get();
        assertTrue(signedOut.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserOpensTheMainScreenOnSearch() throws Exception {
        signIn("K");
        server.store.openSession(other);
        // With a stored user, StartActivity forwards straight to MainActivity.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        MainActivity activity = open(new Intent()).get();
        idle(100);
        assertEquals(1, AppSettings.themeId);
        assertEquals(activity.toolbar, activity.findViewById(R.id.toolbar));
        assertEquals("Search", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // The bottom navigation shows five items, while the graph checked in the next test has
        // twelve destinations.
        assertEquals(5, activity.bottomNav.getMenu().size());
        assertEquals(R.id.nav_search, activity.navController.getCurrentDestination().getId());
        assertTrue(shown(activity) instanceof SearchFragment);
        // The search list is filled from the server after the screen opens, so this polls until at
        // least one row has arrived.
        TestUtil.waitFor(() -> ((SearchFragment) shown(activity)).adapter.getItemCount() >= 1);
        TestUtil.screenshot(activity.getWindow().getDecorView(), "main-screen.png");
    }

    @Test
    public void bottomNavigationMovesOnTheGraphAndBackOnSearchFinishes() throws Exception {
        signIn("E");
        MainActivity activity = open(new Intent()).get();
        // Each pair is a destination id's resource name and the fragment class, relative to the
        // app package, that its graph node must name; for example nav_posts must name
        // com.norvivio.yarimelma.ui.posts.PostsFragment.
        String[][] destinations = {{"nav_search", "ui.search.SearchFragment"}, {"nav_profile", "ui.profile.ProfileFragment"},
                {"nav_message", "ui.message.MessageFragment"}, {"nav_messages", "ui.messages.MessagesFragment"},
                {"nav_visitors", "ui.visitors.VisitorsFragment"}, {"nav_invitations", "ui.invitations.InvitationsFragment"},
                {"nav_encounters", "ui.encounters.EncountersFragment"}, {"nav_settings", "ui.settings.SettingsFragment"},
                {"nav_announcements", "ui.announcements.AnnouncementsFragment"}, {"nav_watch", "ui.watch.WatchFragment"},
                {"nav_account", "ui.account.AccountFragment"}, {"nav_posts", "ui.posts.PostsFragment"}};
        for (String[] d : destinations) {
            // getIdentifier finds the id by its name in the app's package.
            int id = activity.getResources().getIdentifier(d[0], "id", activity.getPackageName());
            FragmentNavigator.Destination node = (FragmentNavigator.Destination) activity.navController.getGraph().findNode(id);
            assertEquals("com.norvivio.yarimelma." + d[1], node.getClassName());
        }

        // Selecting a tab navigates, and the idle lets the fragment transaction commit before the
        // destination is checked.
        activity.bottomNav.setSelectedItemId(R.id.nav_messages);
        idle(100);
        assertEquals(R.id.nav_messages, activity.navController.getCurrentDestination().getId());
        assertTrue(shown(activity) instanceof MessagesFragment);
        // Back from messages returns to search, the start destination; a second back there
        // finishes the activity.
        activity.onBackPressed();
        idle(100);
        assertEquals(R.id.nav_search, activity.navController.getCurrentDestination().getId());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badgesAndSubtitleFollowTheCountsAndTheToolbarFollowsThem() throws Exception {
        signIn("E");
        int myId = (Integer) me.get("id");
        // One message and one visit from the other account are stored before the screen opens, so
        // the first sync reports both.
        server.store.addMessage((Integer) other.get("id"), myId, "Merhaba");
        server.store.addEvent(server.store.visits, (Integer) other.get("id"), myId);
        MainActivity activity = open(new Intent()).get();
        // 3000 ms passes the first sync's delay; the badges then wait on its reply from off the
        // main looper.
        idle(3000);
        // Items 1, 2 and 4 each read "1" after one message and one visit.
        TestUtil.waitFor(() -> badge(activity, 1).equals("1"));
        assertEquals("1", badge(activity, 2));
        assertEquals("1", badge(activity, 4));
        String subtitle = ((TextView) activity.findViewById(R.id.toolbar_subtitle)).getText().toString();
        // A count of one takes the singular in the subtitle.
        assertTrue(subtitle, subtitle.contains("1 new message, 1 new visitor"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_message).getVisibility());

        // A click on the toolbar opens the messages screen.
        activity.toolbar.performClick();
        idle(100);
        assertEquals(R.id.nav_messages, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void actExtraOpensTheScreenItNames() throws Exception {
        signIn("E");
        // The "act" value "nmc" opens the messages destination when the activity is created.
        MainActivity activity = open(new Intent().putExtra("act", "nmc")).get();
        idle(100);
        assertEquals(R.id.nav_messages, activity.navController.getCurrentDestination().getId());

        MainActivity update = open(new Intent().putExtra("act", "upd")).get();
        // "upd" starts the store page for the app and sets the cached vr2 to Integer.MAX_VALUE.
        assertNotNull(started(update, "market://details?id=com.norvivio.yarimelma"));
        assertEquals(Integer.MAX_VALUE, AppSettings.getVr2(update));

        // Each pair is an index into acts and the destination it must reach, so "nvc" must open
        // nav_visitors, "nic" nav_invitations and "nec" nav_encounters.
        int[][] codes = {{0, R.id.nav_visitors}, {1, R.id.nav_invitations}, {2, R.id.nav_encounters}};
        String[] acts = {"nvc", "nic", "nec"};
        for (int[] code : codes) {
            MainActivity host = open(new Intent()).get();
            // The act arrives through onNewIntent on an activity that is already running, not
            // through the creating intent.
            host.onNewIntent(new Intent().putExtra("act", acts[code[0]]));
            idle(100);
            // The act value is the assertion's message, so a failure names the act that went to
            // the wrong screen.
            assertEquals(acts[code[0]], code[1], host.navController.getCurrentDestination().getId());
        }
    }

    @Test
    public void snackbarsShowTheServersNoticesWithTheirActions() throws Exception {
        signIn("E");
        int myId = (Integer) me.get("id");
        // The first sync is over before the notice is stored, so only the explicit TestUtil.sync
        // delivers it.
        MainActivity activity = openSynced();
        // The store keeps one notice per member id, and this one names the other account as its
        // user.
        server.store.notices.put(myId, notice("Kaan liked your photo", 0, other.get("id")));
        TestUtil.sync(activity);
        stepUntil(() -> !snackbarTexts(activity).isEmpty());
        assertEquals("Kaan liked your photo", snackbarTexts(activity).get(0).getText().toString());
        // A notice that carries a user sets pendingAction to "id2" and makes that user the
        // notification target.
        assertEquals("id2", activity.pendingAction);
        assertEquals(other.get("id"), Scheduler.notificationState.userTarget.userId);
        // The action dismisses the snackbar; the wait covers its exit animation, so that the next
        // notice's snackbar is the only one found.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        stepUntil(() -> snackbarTexts(activity).isEmpty());

        // With update 1 and no user, the snackbar's action opens the store page for the app.
        server.store.notices.put(myId, notice("A new version is out", 1, null));
        TestUtil.sync(activity);
        stepUntil(() -> !snackbarTexts(activity).isEmpty());
        assertEquals("A new version is out", snackbarTexts(activity).get(0).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertNotNull(started(activity, "market://details?id=com.norvivio.yarimelma"));
    }

    @Test
    public void licenceAndBackgroundHintSnackbars() throws Exception {
        signIn("E");
        MainActivity activity = openSynced();
        // Marking the member in licenceChanged makes the next sync's reply carry the licence
        // snackbar.
        server.store.licenceChanged.add((Integer) me.get("id"));
        TestUtil.sync(activity);
        stepUntil(() -> !snackbarTexts(activity).isEmpty());
        assertEquals(activity.getString(R.string.new_licence_message), snackbarTexts(activity).get(0).getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        stepUntil(() -> snackbarTexts(activity).isEmpty());

        // With the run count at 4, updateNotifications shows the background hint and raises the
        // count to 5.
        AppSettings.setMainRunCount(activity, 4);
        // The earlier snackbar's state is cleared so it does not hold back the hint.
        Scheduler.notificationState.resetState();
        activity.updateNotifications();
        stepUntil(() -> !snackbarTexts(activity).isEmpty());
        assertEquals(activity.getString(R.string.background_permission_link), snackbarTexts(activity).get(0).getText().toString());
        assertEquals(5, AppSettings.getMainRunCount(activity));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The hint's action opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // leaving within the 2.5 s after the screen shows: the delayed foreground start doesn't undo the stop
    @Test
    public void leavingAtOnceKeepsTheBackgroundSync() throws Exception {
        signIn("K");
        AppSettings.mainRunCount = 2; // no battery prompt
        ActivityController<MainActivity> controller = open(new Intent());
        // The second stop comes within the first 2.5 s, before the delayed start has run.
        controller.pause().stop();
        controller.restart().start().resume();
        controller.pause().stop();
        // 3000 ms lets the delayed start fire after the last stop.
        idle(3000);
        assertNull(Scheduler.activityListener);
        // The stop's state holds: no activity listener stays registered and runMode is not 0.
        assertNotEquals(0, Scheduler.runMode);
    }

    @Test
    public void overflowAnimationBatteryPromptAndScheduledWork() throws Exception {
        signIn("E");
        MainActivity activity = open(new Intent()).get();
        // Rebuilding the options menu sets the toolbar's overflow icon, which becomes a
        // LottieDrawable.
        activity.invalidateOptionsMenu();
        TestUtil.waitFor(() -> activity.toolbar.getOverflowIcon() instanceof LottieDrawable);

        // Ten seconds of looper time runs the delayed start-up work; with mainRunCount at -1 from
        // setUp, it asks for the battery exemption, sets the run count to 0 and enqueues one
        // unique work named "Scheduler".
        idle(10000);
        // The exemption request is found by its "package:" data among all the intents started so
        // far.
        Intent prompt = started(activity, "package:com.norvivio.yarimelma");
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, prompt.getAction());
        assertEquals(0, AppSettings.getMainRunCount(activity));
        assertEquals(1, WorkManager.getInstance(activity).getWorkInfosForUniqueWork("Scheduler").get().size());
    }
}
