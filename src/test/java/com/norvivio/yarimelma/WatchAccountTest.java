/*
 * Drives MainActivity under Robolectric against the server's in-memory store to check the videos
 * feed screen, its row actions, the server's paged "wf" action and the membership screen. setUp
 * clears the app's static state and gets a server and work manager from TestUtil. Each test then
 * calls signIn, which creates an account, opens its session and saves it as the current profile,
 * before open builds the activity and navigates. stored fills the feed store beforehand so the
 * Videos screen lists rows without asking the server. feed posts "wf" directly so a test can read
 * page contents, seeds and error flags from the raw reply.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.ui.account.AccountFragment;
import com.norvivio.yarimelma.ui.watch.WatchFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.ApiRequest;
import unnamed.FeedStore;
import unnamed.Hasher;
import unnamed.MessagesResult;
import unnamed.ThumbnailViewHolder;
import unnamed.UserProfile;
import unnamed.WatchItem;

/** The videos feed and the membership screen through MainActivity and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchAccountTest {
    private StubServer server;
    /**
     * The signed-in account as the server store keeps it; tests read "id" and "lcn" from it to see
     * what the server recorded.
     */
    private Map<String, Object> me;
    /**
     * Set by open, and read by shown and by the toolbar and toast checks.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        Scheduler.notificationState.resetState();
        Scheduler.pendingParams.clear();
        // With no items kept, opening the Videos screen asks the server for page 0 instead of
        // listing old rows.
        FeedStore.instance.setItems(null);
        FeedStore.hasMore = false;
        FeedStore.loading = false;
        FeedStore.seed = 0;
        WatchFragment.nextPage = 0;
        // A player claimed by a row in an earlier test would otherwise still count as the active
        // holder.
        ThumbnailViewHolder.activeHolder = null;
        server = TestUtil.server();
        TestUtil.workManager();
    }

    private void signIn(String gender) throws Exception {
        // The last six digits of the clock make the name and email unlikely to clash with accounts
        // already in the store.
        long n = System.nanoTime() % 1000000;
        me = server.store.createAccount("w" + n, "w" + n + "@mail.example", Hasher.hash("secret1"), gender, "1993-03-03");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        // The saved profile gets the same hash the account was created with, "secret1" hashed.
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private static void idle(long millis) {
        // Advances Robolectric's main looper clock by millis, running every task posted to it that
        // falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(int destination) {
        // setup() takes the activity through create, start and resume, so its navController exists
        // before navigate.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Lets startup work posted to the main looper run first, so navigation starts from a
        // settled start screen.
        idle(100);
        activity.navController.navigate(destination);
        idle(100);
        return shown();
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The host's primary navigation fragment is the destination now on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView binds no rows,
        // findViewHolderForAdapterPosition returns null and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    // the feed kept from an earlier visit: the server's first n videos
    private void stored(int n) {
        List<WatchItem> items = new ArrayList<>();
        // Each kept row takes the video's "vid" and "ttl"; subList throws if n exceeds the videos
        // in the store.
        for (Map<String, Object> v : server.store.videos.subList(0, n)) items.add(new WatchItem((String) v.get("vid"), (String) v.get("ttl")));
        FeedStore.instance.setItems(items);
    }

    private JSONObject feed(int page, int seed) throws Exception {
        HashMap<String, String> data = new HashMap<>();
        // The form carries the account id, the saved session token "s", the page "pg" and the
        // "seed"; a seed of 0 lets the server pick one.
        data.put("id", String.valueOf(me.get("id")));
        data.put("s", UserProfile.loadCurrent(RuntimeEnvironment.getApplication()).sessionToken);
        data.put("pg", Integer.toString(page));
        data.put("seed", Integer.toString(seed));
        // call() returns only after the reply arrives, so the body can be parsed right away.
        MessagesResult result = new ApiRequest(RuntimeEnvironment.getApplication(), "wf", data).call();
        assertTrue(result.success);
        return new JSONObject(result.body);
    }

    @Test
    public void videosScreenAsksForTheFeedShowsKeptRowsAndPagesAtTheEnd() throws Exception {
        signIn("K");
        // nothing kept: the screen asks the server for page 0; its reply handler reads key "" (kept as
        // written), so nothing is listed and the request ends
        WatchFragment empty = (WatchFragment) open(R.id.nav_watch);
        // Once loading is false the page-0 request has ended, so the refresh spinner and adapter
        // can be checked.
        TestUtil.waitFor(() -> !FeedStore.loading);
        assertFalse(empty.swipeRefresh.isRefreshing());
        assertNull(empty.recyclerView.getAdapter());

        // rows kept from an earlier visit are shown again; at the end of the list, with more to come, the next page is asked for
        stored(10);
        // With hasMore set, reaching the last row starts a page request.
        FeedStore.hasMore = true;
        WatchFragment watch = (WatchFragment) open(R.id.nav_watch);
        // Kept rows are shown straight away, so no request is running.
        assertFalse(FeedStore.loading);
        assertEquals(10, watch.recyclerView.getAdapter().getItemCount());
        assertEquals("Videos", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "watch.png");
        // Row 0's header shows the title of the first video kept.
        assertEquals(server.store.videos.get(0).get("ttl"), ((TextView) row(watch.recyclerView, 0).findViewById(R.id.header)).getText().toString());
        // Scrolling far past the end lands on the last row, which both sets loading and shows the
        // refresh spinner.
        watch.recyclerView.scrollBy(0, 100000);
        assertTrue(FeedStore.loading);
        assertTrue(watch.swipeRefresh.isRefreshing());
        TestUtil.waitFor(() -> !FeedStore.loading);
        // The count stays 10 after the page request ends, as in the empty case above, where the
        // reply adds no rows.
        assertEquals(10, watch.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void rowActionsPlayComplainAndSend() throws Exception {
        // A second account of gender "K" gives the member list below at least one row to send to.
        server.store.createAccount("k" + System.nanoTime() % 1000000, "k@mail.example", Hasher.hash("secret1"), "K", "1995-05-05"); // one to send to
        signIn("E");
        stored(3);
        WatchFragment watch = (WatchFragment) open(R.id.nav_watch);
        // Row 1's video id, to compare with what the server records for the complaint and the
        // message.
        String videoId = (String) server.store.videos.get(1).get("vid");
        View second = row(watch.recyclerView, 1);

        // play: the row takes the player, which can't be had here (the YouTube service is missing)
        second.performClick();
        idle(100);
        assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());
        assertEquals(watch.recyclerView.findViewHolderForAdapterPosition(1), ThumbnailViewHolder.activeHolder);
        // The player fragment's view is placed inside the active holder's container.
        assertEquals(ThumbnailViewHolder.activeHolder.container, ThumbnailViewHolder.activeHolder.fragment.getView().getParent());

        // complain: the comment dialog sends the video's id with kind "3"
        second.findViewById(R.id.complain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment)).setText("Not suitable");
        dialog.findViewById(R.id.send_comment).performClick();
        // Waits until the newest stored comment carries this video's id in "text2".
        TestUtil.waitFor(() -> !server.store.comments.isEmpty() && videoId.equals(server.store.comments.get(server.store.comments.size() - 1).get("text2")));
        assertEquals("3", server.store.comments.get(server.store.comments.size() - 1).get("type2"));

        // send: a man without a licence is stopped; with one, the member list to send to opens
        second.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.enter_attach_platinum), ShadowToast.getTextOfLatestToast());
        // Setting locationCode to 1 on the loaded profile stands in for having the licence.
        UserProfile.loadCurrent(activity).locationCode = 1;
        second.findViewById(R.id.send).performClick();
        Dialog users = ShadowDialog.getLatestDialog();
        assertTrue(users.isShowing());
        // The member picker opens with its header hidden.
        assertEquals(View.GONE, users.findViewById(R.id.header).getVisibility());
        ListView list = users.findViewById(R.id.list_view);
        // The list fills from the server in the background, so the test waits for its first row.
        TestUtil.waitFor(() -> list.getAdapter().getCount() > 0);
        // The count before sending, so the new message lands at index sent.
        int sent = server.store.videoMessages.size();
        // Builds the picker's first row and taps it, sending the video to that member.
        list.getAdapter().getView(0, null, list).performClick();
        TestUtil.waitFor(() -> server.store.videoMessages.size() > sent);
        assertEquals(videoId, server.store.videoMessages.get(sent).get("vdo"));
        assertEquals(me.get("id"), server.store.videoMessages.get(sent).get("from"));
    }

    @Test
    public void serverPagesTheFeedInOneOrderPerSeed() throws Exception {
        signIn("K");
        // Seed 0 asks the server to choose one; the returned seed is reused for later pages so the
        // order stays the same.
        JSONObject first = feed(0, 0);
        int seed = first.getInt("seed");
        JSONArray page0 = first.getJSONArray("vl");
        // a page and one more row when more follow
        assertEquals(FeedStore.pageSize, page0.length());
        // "pg" is the next page to ask for, 1 after page 0.
        assertEquals(1, first.getInt("pg"));
        JSONObject second = feed(1, seed);
        assertEquals(seed, second.getInt("seed"));
        // the extra row of page 0 opens page 1
        assertEquals(page0.getJSONObject(10).getString("vid"), second.getJSONArray("vl").getJSONObject(0).getString("vid"));
        int total = server.store.videos.size();
        // Page 2 starts 20 rows in and holds the rest; with 27 videos it would hold 7.
        assertEquals(total - 20, feed(2, seed).getJSONArray("vl").length());
        // A page far past the end comes back empty rather than failing.
        assertEquals(0, feed(9, seed).getJSONArray("vl").length());
        // With every session gone the token is unknown, and the reply carries "e" set to true.
        server.store.sessions.clear();
        assertTrue(feed(0, 0).getBoolean("e"));
    }

    @Test
    public void accountScreenOpensFromTheMenuAndAPurchaseStaysUnpaid() throws Exception {
        signIn("E");
        AppSettings.searchRunCount = 2; // past the search screen's first-run showcase
        open(R.id.nav_search);
        // Selects the account item as if chosen from the options menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.account));
        idle(100);
        assertEquals(R.id.nav_account, activity.navController.getCurrentDestination().getId());
        AccountFragment account = (AccountFragment) shown();
        assertEquals("Membership", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // A new account shows the standard membership.
        assertEquals("Standard membership", ((TextView) account.getView().findViewById(R.id.membership)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "account.png");

        // The purchase does not complete here, so a toast says so and both the saved profile's
        // locationCode and the server's "lcn" stay 0.
        account.getView().findViewById(R.id.buy).performClick();
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserProfile.loadCurrent(activity).locationCode);
        assertEquals(0, me.get("lcn"));
    }
}
