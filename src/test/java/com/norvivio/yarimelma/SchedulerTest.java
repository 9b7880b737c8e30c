/*
 * Exercises Scheduler against a StubServer: a foreground sync's counts and the receipts it
 * carries, the background work that posts notifications, the message push for an open chat,
 * restarts from the alarm and the receiver, resetAll, and the settings a sync reply brings. setUp
 * puts Scheduler's static fields, AppSettings' caches and the four count LiveData back to their
 * starting values, then creates two accounts and saves one of them as the current user. Receipts
 * are queued with Scheduler.storeParam into pendingParams and go with the next sendStats; the sync
 * helper sets syncDue first and waits for the sync to clear it. tearDown stops the tick executor
 * and empties the store's sync settings.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.GraphicsMode;

import server.Inbox;
import server.StubServer;
import unnamed.AlarmHelper;
import unnamed.Analytics;
import unnamed.AppCallManager;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.ImageLoader;
import unnamed.MessageItem;
import unnamed.MessageViewModel;
import unnamed.UnreadItem;
import unnamed.UserProfile;

/** The Scheduler's jobs: syncs in the foreground and background, the message push, restarts and the reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchedulerTest {
    /**
     * Robolectric's application, used as the context for preferences, system services and
     * WorkManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * The signed-in account's id; receipts, notices and events are addressed to it.
     */
    private int myId;
    /**
     * The other account's id; it sends the messages, visits, invitations and encounters.
     */
    private int otherId;

    @Before
    public void setUp() throws Exception {
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        // -1 in each cache means nothing has been read yet, so no value from another test carries
        // over.
        AppSettings.fbm = AppSettings.wteCache = AppSettings.treCache = AppSettings.vr2Cache = AppSettings.lastFirebaseEnabled = -1;
        AppSettings.notificationSound = AppSettings.jpTimeout = AppSettings.intervalFactor = -1;
        Scheduler.pendingParams.clear();
        Scheduler.syncDue = Scheduler.forceSend = false;
        Scheduler.lastMessageTime = null;
        Scheduler.secondaryId = 0;
        // Both run modes start at -1, apart from every value a test sets with setRunMode.
        Scheduler.runMode = Scheduler.lastRunMode = -1;
        Scheduler.notificationHelper = null;
        Scheduler.notificationState.resetState();
        // Every count starts at 0 so that the totals a sync reports can be checked exactly;
        // setValue runs on the test thread, which Robolectric treats as the main thread.
        for (androidx.lifecycle.MutableLiveData<Integer> count : List.of(UserProfile.visitorCount, UserProfile.messageCount,
                UserProfile.invitationCount, UserProfile.encounterCount)) count.setValue(0);
        server = TestUtil.server();
        TestUtil.workManager();
        // A suffix from nanoTime, 0 to 99999, keeps usernames and mail addresses distinct from
        // other tests' accounts.
        long n = System.nanoTime() % 100000;
        Map<String, Object> me = server.store.createAccount("deniz" + n, "deniz" + n + "@mail.example", Hasher.hash("secret1"), "E", "1994-04-04");
        Map<String, Object> other = server.store.createAccount("selin" + n, "selin" + n + "@mail.example", Hasher.hash("secret1"), "K", "1996-06-06");
        server.store.openSession(me);
        myId = (Integer) me.get("id");
        otherId = (Integer) other.get("id");
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        // Saves the current user without a password hash, since no test here needs one.
        UserProfile.saveCurrent(app, user);
    }

    @After
    public void tearDown() {
        // The ticks a test started would otherwise go on running into the next test.
        if (Scheduler.executor != null) Scheduler.executor.shutdownNow();
        // Removes the settings a test put into the store's sync reply.
        server.store.syncSettings.clear();
    }

    /**
     * syncDue must be set before sendStats, because the wait that follows watches for the sync to
     * clear it; mode is passed through unchanged.
     */
    private static void sync(android.content.Context context, int mode) throws InterruptedException {
        Scheduler.syncDue = true;
        Scheduler.sendStats(context, mode);
        TestUtil.waitFor(() -> !Scheduler.syncDue);
    }

    @Test
    public void foregroundSyncCountsReceiptsLowerThemAndAnErrorReplyChangesNothing() throws Exception {
        server.store.addMessage(otherId, myId, "Selam");
        server.store.addEvent(server.store.visits, otherId, myId);
        // One event of each kind from the other account: a message, a visit, an invitation and an
        // encounter.
        Inbox.addInvitation(server.store, otherId, myId, 2);
        server.store.addEvent(server.store.encounters, otherId, myId);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // 2600 ms passes the delay before the screen's first sync.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        // Polls until the encounter count has arrived, then checks all four counts.
        TestUtil.waitFor(() -> Integer.valueOf(1).equals(UserProfile.encounterCount.getValue()));
        String name = server.store.accounts.get(otherId).get("unm").toString();
        assertEquals(List.of(1, 1, 1, 1), List.of(UserProfile.messageCount.getValue(), UserProfile.visitorCount.getValue(),
                UserProfile.invitationCount.getValue(), UserProfile.encounterCount.getValue()));
        // The invitation label holds the inviter's username from the account's "unm".
        assertEquals(name, UserProfile.invitationLabel.getValue());
        assertEquals(otherId, Scheduler.notificationState.secondaryUserTarget.userId);
        // The bottom navigation's item 1 reads "2" with these four events.
        assertEquals("2", ((android.widget.TextView) ((android.view.ViewGroup) activity.bottomNav.getChildAt(0)).getChildAt(1)
                .findViewById(R.id.menu_counter)).getText().toString());

        // the list screens' receipts ride on the next sync: the counts fall, and seen rows add nothing to them
        Scheduler.storeParam(3, Integer.toString(otherId), "");
        // Keys 3, 4 and 5 each take the other account's id with an empty value.
        Scheduler.storeParam(4, Integer.toString(otherId), "");
        Scheduler.storeParam(5, Integer.toString(otherId), "");
        // The receipt for a message uses the sender's id and the message's "dat" joined by "_",
        // with that date as the value; for sender 17 the key is "17_" followed by the date.
        String date = (String) server.store.messages.get(server.store.messages.size() - 1).get("dat");
        Scheduler.storeParam(1, otherId + "_" + date, date);
        TestUtil.sync(activity);
        TestUtil.waitFor(() -> List.of(0, 0, 0, 0).equals(List.of(UserProfile.messageCount.getValue(), UserProfile.visitorCount.getValue(),
                UserProfile.invitationCount.getValue(), UserProfile.encounterCount.getValue())));
        // The totals kept in NotificationState fall to zero along with the LiveData counts.
        assertEquals(List.of(0, 0, 0), List.of(Scheduler.NotificationState.visitorTotal, Scheduler.NotificationState.invitationTotal,
                Scheduler.NotificationState.encounterTotal));
        // pendingParams is emptied once the reply has been accepted.
        assertTrue(Scheduler.pendingParams.isEmpty());

        // a reply with "e": true (the session ended) leaves counts and receipts as they were
        server.store.sessions.clear();
        server.store.addMessage(otherId, myId, "Orada misin?");
        Scheduler.storeParam(3, Integer.toString(otherId), "");
        // The new message is not counted, and the receipt queued at key 3 stays in pendingParams
        // as its single entry.
        sync(activity, 0);
        assertEquals(Integer.valueOf(0), UserProfile.messageCount.getValue());
        assertEquals(1, Scheduler.pendingParams.size());
    }

    @Test
    public void workRunsTheTicksAndTheBackgroundSyncPostsOneNotificationOpeningTheCategory() throws Exception {
        // Run mode 1 is set before the work runs, and the later sync passes mode 1 too.
        Scheduler.setRunMode(app, 1);
        // With sound 0 the notification channel is made without a sound but with vibration, as the
        // asserts on the channel show.
        AppSettings.notificationSound = 0;
        server.store.addEvent(server.store.visits, otherId, myId);
        // Two visits give the text "2 new visitors" and the sub text "2".
        server.store.addEvent(server.store.visits, otherId, myId);
        // Enqueuing the worker and waiting on its result starts the ticks; the wait that follows
        // holds until the executor runs and a notification is posted.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(Scheduler.class).build()).getResult().get();
        TestUtil.waitFor(Scheduler::isExecutorActive);
        TestUtil.waitFor(() -> !shadowOf(notifications()).getAllNotifications().isEmpty());

        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("2 new visitors"));
        assertEquals("2", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        NotificationChannel channel = notifications().getNotificationChannel(app.getString(R.string.default_notification_channel_id));
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
        // Tapping the notification opens MainActivity with act "nvc", the act that opens the
        // visitors screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("nvc", tap.getStringExtra("act"));
        // The work run leaves a stored value under "Sch.Wrk.Lrt".
        assertNotNull(AlarmHelper.getPreferences(app).getString("Sch.Wrk.Lrt", null));

        // a newer count replaces the notification rather than adding one
        server.store.addMessage(otherId, myId, "Selam");
        sync(app, 1);
        // After the new message, the single notification is replaced and its tap carries act
        // "nmc".
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        assertEquals("nmc", shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("act"));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messagePushBringsTheOpenChatsNewMessagesAndReadStates() throws Exception {
        Map<String, Object> mine = server.store.addMessage(myId, otherId, "Nasilsin?");
        // lastMessageTime is set to the date of the member's own message, so the push returns only
        // messages after it.
        Scheduler.lastMessageTime = (String) mine.get("dat");
        server.store.addMessage(otherId, myId, "Iyiyim");
        // secondaryId names the open chat's partner; syncDue stays false here and forceSend is set
        // instead.
        Scheduler.secondaryId = otherId;
        Scheduler.forceSend = true;
        // Both LiveData are cleared so the waits can tell when the push has set them.
        MessageViewModel.messageListData.setValue(null);
        MessageViewModel.unreadIds.setValue(null);
        Scheduler.sendStats(app, 0);
        TestUtil.waitFor(() -> MessageViewModel.messageListData.getValue() != null);

        ArrayList<MessageItem> received = MessageViewModel.messageListData.getValue();
        // Only the partner's reply comes back, and lastMessageTime moves on to its date.
        assertEquals(1, received.size());
        assertEquals("Iyiyim", received.get(0).text);
        assertEquals(received.get(0).date, Scheduler.lastMessageTime);
        assertEquals(1, UnreadItem.items.size());
        // unreadIds holds the "num" of the member's own message, still unread by the partner.
        assertEquals(String.valueOf(mine.get("num")), MessageViewModel.unreadIds.getValue());

        // the chat's read receipt goes with the next push; the partner reading mine clears the unread state
        Scheduler.storeParam(1, otherId + "_" + received.get(0).date, received.get(0).date);
        // Marking the member's own message with "ird" 1 in the store stands for the partner having
        // read it, which empties unreadIds on the next push.
        mine.put("ird", 1);
        Scheduler.sendStats(app, 0);
        TestUtil.waitFor(() -> "".equals(MessageViewModel.unreadIds.getValue()));
        // The last stored message, the partner's reply, has "ird" 1 from the receipt sent with the
        // push.
        assertEquals(1, server.store.messages.get(server.store.messages.size() - 1).get("ird"));
        assertFalse(Scheduler.pendingParams.isEmpty());
    }

    @Test
    public void receiverAndAlarmRestartTheWorkAndResetAllClearsEverything() throws Exception {
        // update schedules exactly one alarm, whose operation is a broadcast to SchedulerReceiver.
        AppCallManager.update(app, false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SchedulerReceiver.class.getName(), fired.getComponent().getClassName());

        // the app has stopped: its work cancelled, its ticks ended; the alarm's broadcast starts both again
        WorkManager.getInstance(app).cancelAllWorkByTag("Scheduler").getResult().get();
        if (Scheduler.executor != null) Scheduler.executor.shutdownNow();
        // The receiver is called directly with the alarm's intent; it starts the ticks again and
        // enqueues the unique "Scheduler" work, which is not finished.
        new SchedulerReceiver().onReceive(app, fired);
        assertTrue(Scheduler.isExecutorActive());
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("Scheduler").get().get(0).getState().isFinished());

        // The receiver is enabled first, so its disabling by resetAll can be seen.
        SchedulerReceiver.setReceiverEnabled(app, true);
        // The visitors list is given a value, so its clearing by resetAll can be seen.
        EncounterStore.visitors.setValue(new ArrayList<>(List.of(UserProfile.current)));
        // resetAll removes the saved user id (read back as the -1 default), clears visitors, stops
        // the ticks, cancels every tagged work and all alarms, and disables the receiver.
        Scheduler.resetAll(app);
        assertEquals(-1, app.getSharedPreferences("user", android.content.Context.MODE_PRIVATE).getInt("id", -1));
        assertNull(EncounterStore.visitors.getValue());
        assertFalse(Scheduler.isExecutorActive());
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosByTag("Scheduler").get()) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SchedulerReceiver.class)));
    }

    @Test
    public void serverSettingsInTheReplyAreStoredAndUsed() throws Exception {
        // The reply's values land as follows: fbe 1 as the Analytics int "lfe", fbm as getFbm, wte
        // as getWte, tre as getTre, and latestVersion 99 as getVr2.
        server.store.syncSettings.put("fbe", 1);
        server.store.syncSettings.put("fbm", 1);
        server.store.syncSettings.put("wte", 2);
        server.store.syncSettings.put("tre", 1);
        server.store.latestVersion = 99;
        // With "lcn" 2 on the account and the member in licenceChanged, the reply stores "lcn" in
        // the "user" preferences and the loaded profile's locationCode.
        server.store.accounts.get(myId).put("lcn", 2);
        server.store.licenceChanged.add(myId);
        // "ais" names members whose cached photos go, every file of theirs
        server.store.syncSettings.put("ais", List.of(otherId));
        // createNewFile returns true only when the file did not exist, so both keys of the other
        // member start out present in the disk cache.
        File images = ImageLoader.getInstance(app).diskCache.directory;
        for (String key : new String[] {otherId + "_sel", otherId + "_selB"}) assertTrue(new File(images, key).createNewFile());
        Scheduler.syncDue = true;
        // sendStats starts the sync and returns before the reply arrives, so the storeParam below
        // runs while the sync is on its way.
        Scheduler.sendStats(app, 0);
        // a receipt stored while the sync is on its way goes with the next one
        Scheduler.storeParam(3, Integer.toString(otherId), "");
        TestUtil.waitFor(() -> !Scheduler.syncDue);
        // Only the late receipt is left; the ones sent with this sync are gone.
        assertEquals(1, Scheduler.pendingParams.size());
        // No cached file whose name starts with the member's id and "_" remains.
        assertEquals(0, images.list((dir, name) -> name.startsWith(otherId + "_")).length);
        assertEquals(1, Analytics.getInt("lfe"));
        assertEquals(List.of(1, 2, 1, 99), List.of(AppSettings.getFbm(app), AppSettings.getWte(app), AppSettings.getTre(app), AppSettings.getVr2(app)));
        assertEquals(2, app.getSharedPreferences("user", 0).getInt("lcn", 0));
        assertEquals(2, UserProfile.loadCurrent(app).locationCode);

        // the stored tick settings set the period of the background ticks: jp × js × 10 ms
        Analytics.setInt(4000, "jp", "custom");
        Analytics.setInt(5, "js", "custom");
        // With jp 4000 and js 5, the period is 4000 × 5 × 10 ms = 200000 ms, that is 200 s;
        // scheduleTask returns true, and getJp and intervalFactor read 4000 and 5.
        Scheduler.setRunMode(app, 1);
        assertTrue(Scheduler.scheduleTask(app));
        assertEquals(List.of(4000, 5), List.of(AppSettings.getJp(app), AppSettings.intervalFactor));
    }
}
