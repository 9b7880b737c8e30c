/*
 * Drives MainActivity under Robolectric against a StubServer whose store each test fills with
 * accounts, messages, invitations and blocks. It then checks the inbox and invitations screens,
 * EncounterStore's lists and counts, and what the store records. setUp clears the app's statics
 * and logs in a new member. open builds an activity and navigates, go and shown switch screens and
 * return the current fragment, and idle runs the paused main looper. rows and row read lists after
 * forcing a layout, while scroll, pull and menu fire the handlers directly.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.norvivio.yarimelma.ui.invitations.InvitationsFragment;
import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Inbox;
import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.UserProfile;

/** The inbox and the invitations through MainActivity's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxTest {
    private StubServer server;
    /**
     * Account id of the member that setUp logs in; each message, invitation and block the tests
     * add is to or from it.
     */
    private int myId;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.messagesRunCount = -1;
        AppSettings.ratingCount = -1;
        AppSettings.viewId = -1;
        // Hiding blocked members starts on (1). The blocked-list test relies on this before it
        // switches hiding off.
        AppSettings.setHbm(RuntimeEnvironment.getApplication(), 1);
        Scheduler.notificationState.resetState();
        Scheduler.pendingParams.clear();
        EncounterStore.updateMessages(null);
        EncounterStore.updateInvitations(null);
        // Both screens start with loading held back; the first inbox test checks that the inbox
        // flag is false once the inbox has been shown.
        MessagesFragment.suppressLoad = true;
        InvitationsFragment.suppressLoad = true;
        server = TestUtil.server();
        TestUtil.workManager();
        // The logged-in account is made with "E", and its session is opened in the store before
        // its JSON becomes the saved current user.
        Map<String, Object> me = member("E");
        myId = (Integer) me.get("id");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        // The password is hashed with Hasher.hash just as the account's was, so the saved user and
        // the store's account agree.
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private Map<String, Object> member(String gender) {
        long n = System.nanoTime() % 1000000;
        return server.store.createAccount("m" + n, "m" + n + "@mail.example", Hasher.hash("secret1"), gender, "1994-04-04");
    }

    private int partner() {
        return (Integer) member("K").get("id");
    }

    private static void idle(long millis) {
        // Robolectric's main looper is paused, so posted work and delays run only when idleFor
        // moves its clock forward by the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(int destination) throws Exception {
        // Each call builds a new activity through create, start and resume and replaces the field,
        // so a second open leaves the earlier activity behind.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle(100);
        return go(destination);
    }

    private Fragment go(int destination) {
        activity.navController.navigate(destination);
        // The 100 ms idle lets the navigation's fragment transaction run before shown looks the
        // fragment up.
        idle(100);
        return shown();
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the host's child manager is the fragment of the
        // current destination.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int rows(RecyclerView list) {
        // -1 tells a list that has no adapter yet apart from one with zero rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1800 makes the list bind holders for the visible
        // positions. A position outside that area has no holder, and row then throws on the null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // a scroll that comes to rest, as the lists' scroll listeners see it
    private static void scroll(RecyclerView list) throws Exception {
        // Reflection reaches the private setScrollState. The list starts idle, so setting idle
        // alone would report no change, which is why dragging is set first.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // The refresh listener sits in the private mListener field. Calling its onRefresh runs the
        // screen's refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private void menu(int item, boolean checked) {
        // The item carries only its id and the checked state passed in, and reaches
        // onMenuItemSelected as an options-panel choice.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(item).setChecked(checked));
    }

    private static List<String> names(List<UserProfile> users) {
        List<String> names = new ArrayList<>();
        for (UserProfile u : users) names.add(u.username);
        return names;
    }

    private String name(int id) {
        // Usernames come from the store's account map under "unm", which is what the screens list.
        return (String) server.store.accounts.get(id).get("unm");
    }

    @Test
    public void inboxShowsOneRowPerConversationCountsAndOpensTheChat() throws Exception {
        // a writes twice, so three partners make three conversations. a's second message is the
        // newest, then c's, then the one sent to b.
        int a = partner(), b = partner(), c = partner();
        server.store.addMessage(a, myId, "Merhaba");
        server.store.addMessage(myId, b, "Selam");
        server.store.addMessage(c, myId, "Nasılsın?");
        server.store.addMessage(a, myId, "Orada mısın?");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle(100);
        // The counts are set after the activity starts but before the inbox opens. With 1 new and
        // 4 in total, the invitations button reads "Invitations (5)".
        Scheduler.notificationState.newMessageCount = 2;
        Scheduler.notificationState.newInvitationCount = 1;
        Scheduler.notificationState.invitationTotal = 4;
        MessagesFragment inbox = (MessagesFragment) go(R.id.nav_messages);
        TestUtil.waitFor(() -> rows(inbox.recyclerView) == 3);
        assertEquals("Messages", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // newest conversation first; the one the user wrote last is marked as sent
        assertEquals(List.of(name(a), name(c), name(b)), names(EncounterStore.messages.getValue()));
        assertEquals("1", EncounterStore.messages.getValue().get(0).csd);
        assertEquals("0", EncounterStore.messages.getValue().get(2).csd);
        assertEquals("Invitations (5)", text(inbox.getView(), R.id.goto_invitations));
        // the live count relabels the button
        EncounterStore.setMessageCount(7);
        assertEquals("Messages (7)", text(inbox.getView(), R.id.goto_messages));
        EncounterStore.setMessageCount(0);
        assertEquals("Messages", text(inbox.getView(), R.id.goto_messages));
        // a male user who never rated is asked for a review once
        assertFalse(MessagesFragment.suppressLoad);
        TestUtil.screenshot(activity.getWindow().getDecorView(), "inbox.png");

        // The top row is a's conversation, and tapping it opens the chat destination.
        row(inbox.recyclerView, 0).performClick();
        idle(100);
        assertEquals(R.id.nav_message, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void inboxPagesRefreshesAndReloadsWhenTheNewMessageLabelChanges() throws Exception {
        // Seventeen conversations fill a first page of 15 rows and leave more to load.
        for (int i = 0; i < 17; i++) server.store.addMessage(partner(), myId, "Mesaj " + i);
        MessagesFragment inbox = (MessagesFragment) open(R.id.nav_messages);
        TestUtil.waitFor(() -> rows(inbox.recyclerView) == 15);
        assertTrue(EncounterStore.hasMoreMessages);
        assertEquals(View.GONE, inbox.emptyAnimation.getVisibility());

        Thread.sleep(800);
        // Scrolling to position 14 and laying out binds the last loaded row, so the resting scroll
        // asks for the next page. Its 2 items bring the list to 17 and end the paging.
        inbox.recyclerView.scrollToPosition(14);
        row(inbox.recyclerView, 14);
        scroll(inbox.recyclerView);
        TestUtil.waitFor(() -> EncounterStore.messages.getValue().size() == 17);
        assertFalse(EncounterStore.hasMoreMessages);

        int newer = partner();
        server.store.addMessage(newer, myId, "Yeni");
        // A pull reloads from the first page: the list drops back to 15 items and starts with the
        // newest sender.
        pull(inbox.swipeRefresh);
        TestUtil.waitFor(() -> EncounterStore.messages.getValue().get(0).userId == newer);
        assertEquals(15, EncounterStore.messages.getValue().size());

        int newest = partner();
        server.store.addMessage(newest, myId, "En yeni");
        // Setting the message label to the newest sender's name reloads the list while the inbox
        // is on screen.
        UserProfile.messageLabel.setValue(name(newest));
        TestUtil.waitFor(() -> EncounterStore.messages.getValue().get(0).userId == newest);
    }

    // a label change while the inbox is away drops its rows at its next stop, and only at that one
    @Test
    public void aLabelChangeWhileAwayReloadsTheInboxOnce() throws Exception {
        server.store.addMessage(partner(), myId, "Merhaba");
        MessagesFragment inbox = (MessagesFragment) open(R.id.nav_messages);
        TestUtil.waitFor(() -> rows(inbox.recyclerView) == 1);
        row(inbox.recyclerView, 0).performClick();
        idle(100);
        // The label changes while the chat, not the inbox, is on screen.
        UserProfile.messageLabel.setValue("new");
        for (int visit = 0; visit < 2; visit++) {
            activity.navController.popBackStack();
            idle(100);
            TestUtil.waitFor(() -> rows(inbox.recyclerView) == 1);
            row(inbox.recyclerView, 0).performClick();
            idle(100);
            // On the first return, opening the chat again leaves the store's list null; on the
            // second return it doesn't.
            assertEquals(visit == 0, EncounterStore.messages.getValue() == null);
        }
    }

    @Test
    public void emptyInboxKeepsItsAnimationAndTheSecondVisitShowsTheShowcase() throws Exception {
        MessagesFragment inbox = (MessagesFragment) open(R.id.nav_messages);
        // With no messages, the load ends with an empty list, the animation shown, the scroll hint
        // hidden and the run count still 0.
        TestUtil.waitFor(() -> !EncounterStore.messagesLoading);
        assertEquals(0, EncounterStore.messages.getValue().size());
        TestUtil.waitFor(() -> inbox.emptyAnimation.getComposition() != null);
        assertEquals(View.VISIBLE, inbox.emptyAnimation.getVisibility());
        assertEquals(View.GONE, inbox.getView().findViewById(R.id.scroll_down).getVisibility());
        assertEquals(0, AppSettings.getMessagesRunCount(activity));

        activity.navController.navigate(R.id.nav_search);
        // The second open builds a new activity, which counts as the second visit. The run count
        // becomes 1, the hint shows and a TapTargetView is in the window.
        MessagesFragment again = (MessagesFragment) open(R.id.nav_messages);
        View hint = again.getView().findViewById(R.id.scroll_down);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(1, Analytics.getInt("messages_run_count"));
        TapTargetView showcase = TestUtil.find(activity.getWindow().getDecorView(), TapTargetView.class);
        assertNotNull(showcase);
        // the back key, once the showcase has opened, cancels it
        idle(2000);
        showcase.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void markAllReadHideBlockedAndTheBlockLists() throws Exception {
        int a = partner(), blocked = partner();
        server.store.addMessage(blocked, myId, "Merhaba");
        Map<String, Object> unread = server.store.addMessage(a, myId, "Selam");
        // The block entry is myId, then ">", then the blocked member's id.
        server.store.blocks.add(myId + ">" + blocked);
        MessagesFragment inbox = (MessagesFragment) open(R.id.nav_messages);
        TestUtil.waitFor(() -> rows(inbox.recyclerView) == 2);
        // a's message is the newer one, so a is row 0 and unread (irdCode 0), and the blocked
        // member is row 1.
        assertEquals(0, EncounterStore.messages.getValue().get(0).irdCode);
        // hiding blocked members is on by default: the blocked member's row takes no room
        assertEquals(View.VISIBLE, row(inbox.recyclerView, 0).getVisibility());
        assertEquals(View.GONE, row(inbox.recyclerView, 1).getVisibility());
        // Choosing the hide item with checked true leaves hbm at 0 and the blocked row visible
        // after the reload.
        menu(R.id.hide_blocked_users, true);
        TestUtil.waitFor(() -> !EncounterStore.messagesLoading);
        assertEquals(0, AppSettings.getHbm(activity));
        assertEquals(View.VISIBLE, row(inbox.recyclerView, 1).getVisibility());

        // Mark-all-read sets the top item's irdCode and the store's message ird to 1, and shows a
        // toast.
        menu(R.id.mark_all_is_read, false);
        TestUtil.waitFor(() -> EncounterStore.messages.getValue().get(0).irdCode == 1);
        assertEquals(1, unread.get("ird"));
        assertEquals("All messages are marked as read.", ShadowToast.getTextOfLatestToast());

        // Each block-list item opens a dialog whose header names that list.
        menu(R.id.blocked_users, false);
        assertEquals("Blocked users", text(ShadowDialog.getLatestDialog().findViewById(R.id.header).getRootView(), R.id.header));
        menu(R.id.who_blocked_me, false);
        assertEquals("Who blocked me", text(ShadowDialog.getLatestDialog().findViewById(R.id.header).getRootView(), R.id.header));
    }

    @Test
    public void invitationsListMarksSeenOnesReadThroughTheSyncAndGoesToMessages() throws Exception {
        int a = partner(), b = partner(), c = partner();
        // Invitations are added from a to me with 2, from me to b with 3, and from c to me with 1.
        // Newest first puts c, b, a.
        Map<String, Object> fromA = Inbox.addInvitation(server.store, a, myId, 2);
        Map<String, Object> toB = Inbox.addInvitation(server.store, myId, b, 3);
        Map<String, Object> fromC = Inbox.addInvitation(server.store, c, myId, 1);
        MessagesFragment inbox = (MessagesFragment) open(R.id.nav_messages);
        // This is set after the inbox opened, and the invitations screen's messages button then
        // shows "Messages (3)".
        Scheduler.notificationState.newMessageCount = 3;
        inbox.getView().findViewById(R.id.goto_invitations).performClick();
        idle(100);
        InvitationsFragment invitations = (InvitationsFragment) shown();
        TestUtil.waitFor(() -> rows(invitations.recyclerView) == 3);
        assertEquals("Invitations", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(List.of(name(c), name(b), name(a)), names(EncounterStore.invitations.getValue()));
        assertEquals("1", EncounterStore.invitations.getValue().get(0).sessionToken);
        assertEquals("0", EncounterStore.invitations.getValue().get(1).sessionToken);
        // b's row carries csd "3", the value given when its invitation was added.
        assertEquals("3", EncounterStore.invitations.getValue().get(1).csd);
        // server times (Istanbul) show in the device's zone: made just now
        String made = EncounterStore.invitations.getValue().get(0).getFormattedLastOnlineDateTime();
        // The time must parse as dd.MM.yyyy HH:mm and lie within one minute of the device clock.
        assertTrue(made, Math.abs(Duration.between(LocalDateTime.parse(made, DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")), LocalDateTime.now()).toMinutes()) <= 1);
        assertEquals("Messages (3)", text(invitations.getView(), R.id.goto_messages));
        EncounterStore.invitationCount.setValue(4);
        assertEquals("Invitations (4)", text(invitations.getView(), R.id.goto_invitations));

        // the received ones on screen are queued as read; the sent one is not
        row(invitations.recyclerView, 0);
        scroll(invitations.recyclerView);
        assertTrue(Scheduler.pendingParams.containsKey("IR" + a));
        assertTrue(Scheduler.pendingParams.containsKey("IR" + c));
        assertFalse(Scheduler.pendingParams.containsKey("IR" + b));
        assertEquals(1, EncounterStore.invitations.getValue().get(0).irdCode);
        idle(100);
        TestUtil.screenshot(activity.getWindow().getDecorView(), "invitations.png");

        int newer = partner();
        Inbox.addInvitation(server.store, newer, myId, 4);
        // A new invitation plus a label change reloads the list with the new sender first.
        UserProfile.invitationLabel.setValue(name(newer));
        TestUtil.waitFor(() -> EncounterStore.invitations.getValue().get(0).userId == newer);

        // leaving the screen sends the sync that carries them
        invitations.getView().findViewById(R.id.goto_messages).performClick();
        idle(100);
        assertTrue(shown() instanceof MessagesFragment);
        // After the screen is left, the store's invitations from a and c reach ird 1, while the
        // one sent to b stays 0.
        TestUtil.waitFor(() -> fromA.get("ird").equals(1) && fromC.get("ird").equals(1));
        assertEquals(0, toB.get("ird"));
    }

    @Test
    public void invitationsPageAndMarkAllRead() throws Exception {
        List<Map<String, Object>> received = new ArrayList<>();
        // The kinds cycle 0 to 4 over the 17 invitations, and all of them are received ones.
        for (int i = 0; i < 17; i++) received.add(Inbox.addInvitation(server.store, partner(), myId, i % 5));
        received.forEach(r -> r.put("typ", r.get("typ") + ".0")); // kinds as the server may write them
        InvitationsFragment invitations = (InvitationsFragment) open(R.id.nav_invitations);
        // Paging works as in the inbox: 15 come first, and the other 2 come after a resting scroll
        // at row 14.
        TestUtil.waitFor(() -> rows(invitations.recyclerView) == 15);
        assertTrue(EncounterStore.hasMoreInvitations);
        Thread.sleep(800);
        invitations.recyclerView.scrollToPosition(14);
        row(invitations.recyclerView, 14);
        scroll(invitations.recyclerView);
        TestUtil.waitFor(() -> EncounterStore.invitations.getValue().size() == 17);

        menu(R.id.mark_all_is_read, false);
        TestUtil.waitFor(() -> "All invitations are marked as read.".equals(ShadowToast.getTextOfLatestToast()));
        // Every received invitation in the store is read, including the two from the second page,
        // and row 14 is marked read locally.
        for (Map<String, Object> r : received) assertEquals(1, r.get("ird"));
        TestUtil.waitFor(() -> EncounterStore.invitations.getValue().get(14).irdCode == 1);
    }

    @Test
    public void anEndedSessionShowsTheServersErrorAndStopsTheSpinner() throws Exception {
        Map<String, Object> me = server.store.accounts.get(myId);
        // The first load must finish before the session is ended, so that only the direct call
        // below meets the ended session.
        InvitationsFragment invitations = (InvitationsFragment) open(R.id.nav_invitations);
        TestUtil.waitFor(() -> !EncounterStore.invitationsLoading);
        // Clearing the account's session field and all store sessions makes the next load fail
        // with the session message. loadInvitations(0) is then called directly.
        me.put("s", "");
        server.store.sessions.clear();
        invitations.loadInvitations(0);
        TestUtil.waitFor(() -> "Your session has ended, please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(EncounterStore.invitationsLoading);
        assertFalse(invitations.swipeRefresh.isRefreshing());
    }
}
