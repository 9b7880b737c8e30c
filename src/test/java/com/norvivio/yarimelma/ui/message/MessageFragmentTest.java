/*
 * Drives MainActivity's chat screen under Robolectric against the server's in-memory store:
 * loading with day headers, sending and its refusals, attachments, identity photos, paging, sync
 * and read ticks, menu actions, the archive and coded messages. setUp creates two accounts with
 * open sessions and saves the first as the current profile. openChat sets the partner's profile on
 * the activity's PostViewModel.selectedUser before navigating to the chat, then waits for its
 * first load. post calls server actions as either member, to see what the other side gets.
 * startMain and tearDown destroy the previous activity before another is built. Outcomes are read
 * from the fragment's view model and from the store's lists.
 */
package com.norvivio.yarimelma.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;
import com.norvivio.yarimelma.TestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.Hasher;
import unnamed.HttpPostTask;
import unnamed.LayoutListener;
import unnamed.MessageItem;
import unnamed.PostViewModel;
import unnamed.UserProfile;

/** The chat's jobs through MainActivity's chat screen and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageFragmentTest {
    private StubServer server;
    private Map<String, Object> me;
    /**
     * The member the user chats with; tests change its map to change what the server reports about
     * it.
     */
    private Map<String, Object> partner;
    private MainActivity activity;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        // the first-run guide has been seen, except where a test asks for it
        AppSettings.messageRunCount = 0;
        Scheduler.pendingParams.clear();
        server = TestUtil.server();
        TestUtil.workManager();
        // The store is shared, so the clock's last five digits keep these names and emails apart
        // from other tests' accounts.
        long n = System.nanoTime() % 100000;
        me = server.store.createAccount("deniz" + n, "deniz" + n + "@mail.example", Hasher.hash("secret1"), "E", "1990-01-01");
        partner = server.store.createAccount("selin" + n, "selin" + n + "@mail.example", Hasher.hash("secret1"), "K", "1992-02-02");
        // Both members get sessions so post can act as either of them.
        server.store.openSession(me);
        server.store.openSession(partner);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private int id(Map<String, Object> account) {
        // Account ids are stored as Integer objects; the cast throws if one is not.
        return (Integer) account.get("id");
    }

    private UserProfile partnerProfile() throws Exception {
        return UserProfile.fromJson(new JSONObject(server.store.userJson(partner)));
    }

    // Every test's activity goes: the chat's observers of the shared live data go with it.
    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void startMain() throws Exception {
        // Tests that open the chat more than once destroy the earlier activity here before
        // building the next.
        tearDown();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestUtil.waitFor(() -> true);
    }

    // The chat with the partner, opened the way a profile opens it; waits for the first load.
    private MessageFragment openChat(UserProfile profile) throws Exception {
        startMain();
        // The chat reads the partner from this shared live data, so it has to be set before
        // navigating.
        new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.setValue(profile);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_message, null, null);
        // The fragment being shown with its refresh spinner off marks the end of the first load.
        TestUtil.waitFor(() -> shown() instanceof MessageFragment && !((MessageFragment) shown()).swipeRefresh.isRefreshing());
        return (MessageFragment) shown();
    }

    private MessageFragment openChat() throws Exception {
        return openChat(partnerProfile());
    }

    private Fragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // What the server answers an action for a member, as the app would post it.
    private JSONObject post(String action, Map<String, Object> account, String... pairs) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("id", String.valueOf(account.get("id")));
        form.put("s", (String) account.get("s"));
        // Extra arguments are read as key and value pairs; post("mr", partner, "rn", "0") adds
        // rn=0, and an odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) form.put(pairs[i], pairs[i + 1]);
        // The action goes in the "a" query parameter and the reply body is parsed as JSON.
        return new JSONObject(new HttpPostTask("https://server.example/api/a.php?a=" + action, form).call().body);
    }

    private void send(MessageFragment chat, String message) throws Exception {
        chat.messageInput.setText(message);
        activity.findViewById(R.id.send_message_layout).performClick();
        // The send button is disabled while a send runs, so enabled with no spinner means the send
        // has finished.
        TestUtil.waitFor(() -> chat.sendLayout.isEnabled() && !chat.swipeRefresh.isRefreshing());
    }

    // The messages between the user and the partner (the server is shared by every test).
    private long chatLines() {
        return server.store.messages.stream().filter(m -> m.get("from").equals(me.get("id")) || m.get("to").equals(me.get("id"))).count();
    }

    private Map<String, Object> last() {
        // The store's newest message, the one the latest send added.
        return server.store.messages.get(server.store.messages.size() - 1);
    }

    private String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openingAChatFromTheInboxLoadsItWithDayHeadersAndMarksItRead() throws Exception {
        Map<String, Object> old = server.store.addMessage(id(partner), id(me), "Hello from yesterday");
        // Backdating this line by a day in the store's time format puts it under its own day
        // header.
        old.put("dat", LocalDateTime.now(java.time.ZoneId.of("Europe/Istanbul")).minusDays(1).format(Store.MESSAGE_TIME));
        server.store.addMessage(id(me), id(partner), "Hi there");
        server.store.addMessage(id(partner), id(me), "How are you?");
        startMain();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_messages, null, null);
        TestUtil.waitFor(() -> {
            RecyclerView rows = activity.findViewById(R.id.recycler_view);
            return rows != null && rows.getChildCount() > 0;
        });
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        TestUtil.waitFor(() -> shown() instanceof MessageFragment && ((MessageFragment) shown()).messageViewModel.messages.size() == 5);
        MessageFragment chat = (MessageFragment) shown();
        int[] types = chat.messageViewModel.messages.stream().mapToInt(item -> item.type).toArray();
        // Header, yesterday's partner line, header, own line, partner line: 4 marks a day header,
        // 1 the user's line and 2 the partner's.
        assertEquals("[4, 2, 4, 1, 2]", java.util.Arrays.toString(types));
        // The toolbar title is the partner's user name followed by the age.
        assertTrue(text(R.id.toolbar_title).startsWith(partner.get("unm") + " (Age: "));
        assertTrue(text(R.id.toolbar_subtitle).startsWith("online"));
        // a line's time shows in the device's zone, as the day headers do
        TestUtil.waitFor(() -> chat.recyclerView.getLayoutManager().findViewByPosition(4) != null);
        String time = ((TextView) chat.recyclerView.getLayoutManager().findViewByPosition(4).findViewById(R.id.chat_date)).getText().toString();
        java.time.format.DateTimeFormatter hours = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        // Accepting the previous minute too keeps a minute rollover between send and check from
        // failing the test.
        assertTrue(time, time.startsWith(LocalDateTime.now().format(hours)) || time.startsWith(LocalDateTime.now().minusMinutes(1).format(hours)));
        // the partner's messages are read once the next sync has taken the receipts
        TestUtil.waitFor(() -> server.store.messages.stream().allMatch(m -> id(partner) != (Integer) m.get("from") || (Integer) m.get("ird") == 1));
        TestUtil.screenshot(activity.getWindow().getDecorView(), "chat.png");
    }

    @Test
    public void aSentTextReachesThePartnersInboxAndCounts() throws Exception {
        MessageFragment chat = openChat();
        send(chat, "Nice to meet you");
        assertEquals("Nice to meet you", last().get("txt"));
        // A successful send clears the input.
        assertEquals("", chat.messageInput.getText().toString());
        MessageItem shownLast = chat.messageViewModel.messages.get(chat.messageViewModel.messages.size() - 1);
        assertEquals("Nice to meet you", shownLast.text);
        assertEquals(1, shownLast.type);
        // The partner's inbox ("mr" with rn 0) lists the user first.
        assertEquals(me.get("unm"), post("mr", partner, "rn", "0").getJSONArray("ul").getJSONObject(0).get("unm"));
        JSONObject counts = post("sy", partner);
        // The partner's sync reply counts one in "nmc" and names the user in "nml".
        assertEquals(1, counts.getInt("nmc"));
        assertEquals(me.get("unm"), counts.getString("nml"));
    }

    @Test
    public void sendingIsRefusedForAnEmptyTextABlockedOrFrozenPartnerAndByTheServer() throws Exception {
        MessageFragment chat = openChat();
        // The input is still empty here, so the click only raises a toast.
        activity.findViewById(R.id.send_message_layout).performClick();
        assertEquals("Write a message", latestToast());
        assertEquals(0, chatLines());
        // the partner blocked the user: the app lets them write, the server refuses
        server.store.blocks.add(id(partner) + ">" + id(me));
        send(chat, "Still there?");
        assertEquals("You can't write to this member.", latestToast());
        assertEquals(0, chatLines());
        // a partner the user blocked, or a frozen one: no sending at all
        UserProfile blocked = partnerProfile();
        // businessCode 1 on the partner profile stands for a member the user blocked.
        blocked.businessCode = 1;
        chat = openChat(blocked);
        assertEquals("You blocked this member; unblock to write.", latestToast());
        assertFalse(chat.sendLayout.isEnabled());
        UserProfile frozen = partnerProfile();
        // status "D" stands for a frozen account.
        frozen.status = "D";
        chat = openChat(frozen);
        assertEquals("This member has frozen the account.", latestToast());
        assertFalse(chat.sendLayout.isEnabled());
    }

    private Intent pickedImage() throws Exception {
        // A 40 by 30 bitmap of one colour, written as a PNG to the cache dir and returned as the
        // picker's data Uri.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    // Answers the chooser the fragment started with the picked picture.
    private void pick() throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The fragment must have started a chooser; the picked image is then handed back as an OK
        // result.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, pickedImage());
        TestUtil.waitFor(() -> true);
    }

    @Test
    public void aPickedPictureIsAttachedRemovableAndSentWithTheNextMessage() throws Exception {
        // Raising the partner's "vrs" and the user's "lcn" gets past the version and membership
        // gates tested in the next test.
        partner.put("vrs", 130);
        me.put("lcn", 1);
        // The profile is rebuilt from the changed account and saved so the app sees the
        // membership.
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
        MessageFragment chat = openChat();
        activity.findViewById(R.id.attach_layout).performClick();
        pick();
        assertEquals(View.VISIBLE, chat.attachedLayout.getVisibility());
        activity.findViewById(R.id.delete_file).performClick();
        assertEquals(View.GONE, chat.attachedLayout.getVisibility());
        activity.findViewById(R.id.attach_layout).performClick();
        pick();
        // With a picture attached, an empty text still sends.
        send(chat, "");
        // The stored message's "num" keys the uploaded picture in chatImages.
        assertNotNull(server.store.chatImages.get((Integer) last().get("num")));
        assertEquals(View.GONE, chat.attachedLayout.getVisibility());
    }

    @Test
    public void attachingIsGatedByMembershipAndVersion() throws Exception {
        MessageFragment chat = openChat();
        activity.findViewById(R.id.attach_layout).performClick();
        assertEquals("Only members can send pictures and videos.", latestToast());
        // Membership is granted on the live profile, but the partner's "vrs" is left as is, so the
        // version gate refuses next.
        UserProfile.current.locationCode = 1;
        activity.findViewById(R.id.attach_layout).performClick();
        assertEquals("Update the app to send pictures.", latestToast());
        // Drains every started activity; none of them may be the picture chooser.
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
                started = shadowOf(activity).getNextStartedActivityForResult()) {
            assertFalse(Intent.ACTION_CHOOSER.equals(started.intent.getAction()));
        }
    }

    @Test
    public void anIdentityQuestionUploadsThePickedPhoto() throws Exception {
        // A coded message in the pipe-separated form the chat decodes into an identity question.
        server.store.addMessage(id(partner), id(me), "|1|Please verify|x|0");
        MessageFragment chat = openChat();
        // Index 0 is the day header, so the question is row 1.
        assertTrue(chat.messageViewModel.messages.get(1).text.startsWith("Identity not verified ("));
        TestUtil.waitFor(() -> chat.recyclerView.getChildCount() == 2);
        // Tapping the question opens the picture chooser; pick answers it with the photo.
        chat.recyclerView.getChildAt(1).performClick();
        pick();
        TestUtil.waitFor(() -> server.store.identityPhotos.containsKey(id(me)));
        // After the upload the server sets the user's "idv" to 2.
        assertEquals(2, me.get("idv"));
    }

    @Test
    public void pullingLoadsTheOlderPage() throws Exception {
        // 25 alternating lines: odd numbers from the partner, even ones from the user.
        for (int i = 1; i <= 25; i++) server.store.addMessage(i % 2 == 0 ? id(me) : id(partner), i % 2 == 0 ? id(partner) : id(me), "line " + i);
        MessageFragment chat = openChat();
        assertEquals("line 6", chat.messageViewModel.messages.get(1).text);
        // The SwipeRefreshLayout keeps its listener in the private "mListener"; calling onRefresh
        // on it acts like a pull.
        SwipeRefreshLayout.OnRefreshListener listener = (SwipeRefreshLayout.OnRefreshListener) field(chat.swipeRefresh, "mListener");
        listener.onRefresh();
        TestUtil.waitFor(() -> !chat.swipeRefresh.isRefreshing());
        // 26 is all 25 lines plus one day header, as all were sent on the same day.
        TestUtil.waitFor(() -> chat.messageViewModel.messages.size() == 26);
        assertEquals("line 1", chat.messageViewModel.messages.get(1).text);
        assertEquals(1, chat.messageViewModel.messages.stream().filter(item -> item.type == 4).count());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, and throws
        // NoSuchFieldException when the field is not there.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // The chat's keyboard listeners on the activity's root view.
    private long keyboardListeners() throws Exception {
        // The first child of the content frame is the activity's root view.
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The listeners sit in ViewTreeObserver's private "mOnGlobalLayoutListeners", whose
        // "mData" list holds them; only LayoutListener entries are counted.
        Object listeners = field(root.getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return ((List<?>) field(listeners, "mData")).stream().filter(listener -> listener instanceof LayoutListener).count();
    }

    @Test
    public void leavingTheChatTakesItsKeyboardListenerAlong() throws Exception {
        openChat();
        // Opening the chat adds exactly one listener.
        assertEquals(1, keyboardListeners());
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_messages);
        TestUtil.waitFor(() -> !(shown() instanceof MessageFragment));
        assertEquals(0, keyboardListeners());
    }

    @Test
    public void theSyncBringsNewMessagesAndReadTicks() throws Exception {
        MessageFragment chat = openChat();
        send(chat, "Are you there?");
        MessageItem mine = chat.messageViewModel.messages.get(chat.messageViewModel.messages.size() - 1);
        // Status 0 means the partner has not read the line yet.
        assertEquals(0, mine.status);
        // the partner reads it and answers
        post("sy", partner, "MI" + id(me) + "_" + last().get("dat"), (String) last().get("dat"));
        // The partner then answers through "sm", addressed to the user's id.
        post("sm", partner, "id2", String.valueOf(id(me)), "mi", "Yes!");
        int[] changes = {0};
        chat.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Runs a sync, which should bring the answer and the read receipt into the open chat.
        TestUtil.sync(activity);
        TestUtil.waitFor(() -> "Yes!".equals(chat.messageViewModel.messages.get(chat.messageViewModel.messages.size() - 1).text));
        assertTrue(changes[0] > 0); // the list is told of the lines the sync added
        // Once the receipts arrive, every line of the user's shows status 1.
        TestUtil.waitFor(() -> chat.messageViewModel.messages.stream().filter(item -> item.type == 1).allMatch(item -> item.status == 1));
    }

    @Test
    public void chatQuestionsSendTheChosenQuestion() throws Exception {
        MessageFragment chat = openChat();
        // The chat loads three questions before the menu item can offer them.
        TestUtil.waitFor(() -> chat.customTags.size() == 3);
        shadowOf(activity).clickMenuItem(R.id.chat_questions);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Item 1 is the second question listed.
        shadowOf(list).performItemClick(1);
        TestUtil.waitFor(() -> !server.store.messages.isEmpty());
        assertEquals("\u2754 Do you like to travel?", last().get("txt"));
    }

    @Test
    public void theMenuBlocksComplainsAsksSupportAndHelps() throws Exception {
        openChat();
        shadowOf(activity).clickMenuItem(R.id.goto_block);
        // The block is stored as the user blocking the partner.
        TestUtil.waitFor(() -> server.store.blocks.contains(id(me) + ">" + id(partner)));
        shadowOf(activity).clickMenuItem(R.id.complain);
        Dialog complain = ShadowDialog.getLatestDialog();
        assertTrue(complain.isShowing());
        complain.dismiss();
        shadowOf(activity).clickMenuItem(R.id.request_support);
        Dialog support = ShadowDialog.getLatestDialog();
        // The support dialog is a new one, not the dismissed complaint dialog.
        assertTrue(support != complain && support.isShowing());
        support.dismiss();
        shadowOf(activity).clickMenuItem(R.id.help);
        assertTrue(ShadowDialog.getLatestDialog() != support && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theArchiveHidesTheWriteLineAndDeletesForGood() throws Exception {
        // The partner's line is marked archived in the store.
        server.store.addMessage(id(partner), id(me), "An old chat").put("arc", 1);
        UserProfile archive = partnerProfile();
        // userId 10 on the profile opens the chat as the archive.
        archive.userId = 10;
        MessageFragment chat = openChat(archive);
        // The archive hides the write line.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_message).getVisibility());
        // The archived line carries the partner's user name.
        assertEquals(partner.get("unm"), chat.messageViewModel.messages.get(1).userName);
        shadowOf(activity).clickMenuItem(R.id.delete_all_permanently);
        TestUtil.waitFor(() -> chat.messageViewModel.messages.isEmpty());
        // Deleting for good removes the user's lines from the store too.
        assertEquals(0, chatLines());
        assertEquals("Your archive has been deleted.", latestToast());
    }

    @Test
    public void translatingFullScreenPhotoAndJumpToTheLastMessage() throws Exception {
        // The partner's "cnt" is set to 5 and the translate button is then expected on screen.
        partner.put("cnt", 5);
        for (int i = 1; i <= 15; i++) server.store.addMessage(id(partner), id(me), "line " + i);
        MessageFragment chat = openChat();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_message_layout).getVisibility());
        activity.findViewById(R.id.translate_message_layout).performClick();
        // Translating with an empty input only raises a toast.
        assertEquals("Write a message", latestToast());
        chat.messageInput.setText("Merhaba");
        activity.findViewById(R.id.translate_message_layout).performClick();
        // The text is left as it was after translating.
        assertEquals("Merhaba", chat.messageInput.getText().toString());
        // Tapping the toolbar picture opens it full screen and hides the list.
        activity.findViewById(R.id.toolbar_image).performClick();
        assertEquals(View.VISIBLE, chat.fullScreenImage.getVisibility());
        assertEquals(View.GONE, chat.swipeRefresh.getVisibility());
        // The back key on the full-screen picture closes it again.
        chat.fullScreenImage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, chat.fullScreenImage.getVisibility());
        // Scrolls to the top and shows the jump button by hand, so the tap has somewhere to jump
        // from.
        chat.recyclerView.scrollToPosition(0);
        chat.bottomButton.setVisibility(View.VISIBLE);
        chat.bottomButton.performClick();
        // The jump is done once the last row is visible, and the button hides itself again.
        TestUtil.waitFor(() -> chat.layoutManager.findLastVisibleItemPosition() == chat.messageViewModel.messages.size() - 1);
        assertEquals(View.GONE, chat.bottomButton.getVisibility());
    }

    @Test
    public void theFirstRunGuideShowsOnce() throws Exception {
        // -1 marks the guide as not yet seen; after showing it, both the saved count and the
        // static become 0.
        AppSettings.messageRunCount = -1;
        openChat();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_message_layout).getVisibility());
        assertEquals(0, Analytics.getInt("message_run_count"));
        assertEquals(0, AppSettings.messageRunCount);
    }

    @Test
    public void codedMessagesDecodeAndAVideoQuestionOffersYouTube() throws Exception {
        // Three coded lines: a question, a video question and one with no further fields.
        server.store.addMessage(id(partner), id(me), "|3|What is your dream?|x|0");
        server.store.addMessage(id(partner), id(me), "|-22|Watch this|vid42|0");
        server.store.addMessage(id(partner), id(me), "|broken");
        MessageFragment chat = openChat();
        // Header plus two lines: the "|broken" line is not listed.
        assertEquals(3, chat.messageViewModel.messages.size());
        MessageItem question = chat.messageViewModel.messages.get(1);
        // Type 6 is the decoded question, with the question text alone.
        assertEquals(6, question.type);
        assertEquals("What is your dream?", question.text);
        // Type 8 is the video question.
        assertEquals(8, chat.messageViewModel.messages.get(2).type);
        // YouTube is missing: the app offers to install it, now and on a tap on the video
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.dismiss();
        TestUtil.waitFor(() -> chat.recyclerView.getChildCount() == 3);
        chat.recyclerView.getChildAt(2).performClick();
        // The tap opens a new dialog, not the one dismissed before.
        assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
    }
}
