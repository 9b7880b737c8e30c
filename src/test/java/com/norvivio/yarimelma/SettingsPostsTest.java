/*
 * Drives the settings, posts and announcements screens inside MainActivity against a StubServer,
 * checking what the switches store and queue for the next sync, how the password and complaint
 * dialogs check their fields, logging off, post paging and reporting, the announcement page, the
 * external links and the options menu. setUp resets caches and the posts state, then signs in one
 * member whose profile keeps a known password hash. open builds a fresh activity and navigates to
 * a destination; shown idles before returning the current fragment; row lays a list out so its
 * rows exist. Results that depend on a server reply are awaited with TestUtil.waitFor, either
 * directly or through toast.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.ui.posts.PostsFragment;
import com.norvivio.yarimelma.ui.settings.SettingsFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Settings;
import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.UserProfile;

/** Settings, posts and announcements through MainActivity's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPostsTest {
    /**
     * Created in each setUp; posts, comments, sessions and announcements are seeded in its store
     * and read back from it.
     */
    private StubServer server;
    /**
     * The signed-in account's map; its "ntf", "psw" and "s" entries are read and changed in tests.
     */
    private Map<String, Object> me;
    /**
     * Set by open or by a test directly; shown, started and drainStarted all work on it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.notificationSound = -1;
        AppSettings.searchRunCount = 5;
        AppSettings.externalScreenOpen = false;
        AppSettings.vrsCache = -1;
        AppSettings.vr2Cache = -1;
        Scheduler.pendingParams.clear();
        // Posts and loadCount start empty, so paging begins at offset 0.
        EncounterStore.posts.setValue(null);
        PostsFragment.loadCount = 0;
        server = TestUtil.server();
        TestUtil.workManager();
        me = member("E");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        // The profile keeps the account's password hash; the password test checks that it is
        // replaced after a change.
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private Map<String, Object> member(String gender) {
        // The suffix ranges from 0 to 999999, because the posts test creates 17 members in a row.
        long n = System.nanoTime() % 1000000;
        return server.store.createAccount("m" + n, "m" + n + "@mail.example", Hasher.hash("secret1"), gender, "1994-04-04");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(int destination) {
        // Each call builds a new activity; the idle lets its first screen settle before the
        // navigation.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle(100);
        activity.navController.navigate(destination);
        // shown() idles again so the navigation's fragment is in place before it is returned.
        return shown();
    }

    private Fragment shown() {
        idle(100);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    // The row at position once the list is laid out at 1080 x 1800.
    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout, so the list is measured exactly
        // at 1080 × 1800 and laid out first; a position with no row in that area has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void toast(String text) throws InterruptedException {
        // Toasts that follow a server reply appear later, so this polls for the latest toast text.
        TestUtil.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsLoadFromTheServerAndTheSwitchesStoreWhatTheySend() throws Exception {
        // The account's "ntf" is set to 0 on the server, and the wait holds until the loaded
        // profile's notificationCode reflects it.
        me.put("ntf", 0);
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        TestUtil.waitFor(() -> UserProfile.loadCurrent(activity).notificationCode == 0);
        assertFalse(settings.notificationSwitch.isChecked());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "settings.png");

        // sound on forces notifications on, which the next sync sends as "ntf"
        settings.notificationSoundSwitch.setChecked(true);
        assertTrue(settings.notificationSwitch.isChecked());
        // The change is queued as the string "1" under "ntf", and the sound setting is stored both
        // in AppSettings and in the "custom" preferences.
        assertEquals("1", Scheduler.pendingParams.get("ntf"));
        assertEquals(1, AppSettings.notificationSound);
        assertEquals(1, activity.getSharedPreferences("custom", Context.MODE_PRIVATE).getInt("notification_sound", -1));
        TestUtil.sync(activity);
        // After the sync, the server's account has "ntf" 1.
        TestUtil.waitFor(() -> Integer.valueOf(1).equals(me.get("ntf")));
        // notifications off turns the sound off
        settings.notificationSwitch.setChecked(false);
        assertFalse(settings.notificationSoundSwitch.isChecked());
        // Turning notifications off queues "0" and writes 0 to the "user" preferences.
        assertEquals("0", Scheduler.pendingParams.get("ntf"));
        assertEquals(0, activity.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("ntf", -1));

        Switch hide = settings.getView().findViewById(R.id.hide_blocked_users);
        hide.setChecked(!hide.isChecked());
        // getHbm follows the switch: 1 when it is checked, 0 when it is not.
        assertEquals(hide.isChecked() ? 1 : 0, AppSettings.getHbm(activity));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerTheCurrentPassword() throws Exception {
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        settings.getView().findViewById(R.id.show_change_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "short" is refused as the current password with a toast, before anything is sent.
        type(dialog, R.id.password_current, "short");
        type(dialog, R.id.password_new, "newpass1");
        dialog.findViewById(R.id.change_password).performClick();
        assertEquals(activity.getString(R.string.invalid_password_current), ShadowToast.getTextOfLatestToast());
        // "newpass1 " with a trailing space still counts as the same as the new password.
        type(dialog, R.id.password_current, "newpass1 ");
        dialog.findViewById(R.id.change_password).performClick();
        assertEquals(activity.getString(R.string.invalid_password_same), ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a refusal on the device side.
        assertTrue(dialog.isShowing());

        // "wrong12" passes the device-side checks, and the server refuses it, so the stored hash
        // stays that of "secret1".
        type(dialog, R.id.password_current, "wrong12");
        dialog.findViewById(R.id.change_password).performClick();
        toast("Your current password is wrong.");
        assertEquals(Hasher.hash("secret1"), me.get("psw"));

        settings.getView().findViewById(R.id.show_change_password).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, R.id.password_current, "secret1");
        type(again, R.id.password_new, "newpass1");
        // With the right current password the server changes it, and the dialog closes.
        again.findViewById(R.id.change_password).performClick();
        toast("Your password has been changed.");
        assertFalse(again.isShowing());
        // the next login needs the new password
        assertEquals(Hasher.hash("newpass1"), me.get("psw"));
        // The saved profile gets the new hash too.
        assertEquals(Hasher.hash("newpass1"), UserProfile.loadCurrent(activity).password);
    }

    @Test
    public void anEmptyComplaintIsRefusedAndOneAskingToCancelTheMembershipIsSent() throws Exception {
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        settings.getView().findViewById(R.id.show_offer_complain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty comment is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.send_comment).performClick();
        assertEquals(activity.getString(R.string.invalid_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        CheckBox cancel = dialog.findViewById(R.id.cancel_membership);
        cancel.setChecked(true);
        // Checking cancel_membership swaps the comment field's hint.
        assertEquals(activity.getString(R.string.cancel_membership_hint), ((EditText) dialog.findViewById(R.id.comment)).getHint().toString());
        type(dialog, R.id.comment, "Too few members in my city");
        dialog.findViewById(R.id.send_comment).performClick();
        toast("Thank you, your message has been received.");
        Map<String, Object> comment = server.store.comments.get(server.store.comments.size() - 1);
        // The stored comment carries "cms" "1" for the checked box, type "O" and the typed text.
        assertEquals("1", comment.get("cms"));
        assertEquals("O", comment.get("type"));
        assertEquals("Too few members in my city", comment.get("text"));
    }

    @Test
    public void logOffEndsTheSessionAndShowsTheStartScreen() throws Exception {
        // The session token under "s"; after logoff it is no longer among the server's sessions.
        String session = (String) me.get("s");
        // no battery prompt (it holds back the stop's work); the delayed start-up work (the sync's work and alarm
        // among it) has run; the user left the app once, so its receiver is registered at run time
        AppSettings.mainRunCount = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // 10100 ms is past the delayed start-up work.
        idle(10100);
        // One pause, stop, restart cycle is leaving the app once.
        activity = controller.pause().stop().restart().start().resume().get();
        activity.navController.navigate(R.id.nav_settings);
        SettingsFragment settings = (SettingsFragment) shown();
        settings.getView().findViewById(R.id.logoff).performClick();
        // Logoff waits on the server, so the test polls until the activity finishes.
        TestUtil.waitFor(activity::isFinishing);
        assertNull(server.store.sessions.get(session));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved token is emptied along with the server's session.
        assertEquals("", activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("s", ""));
        // the next unlock doesn't start the sync's alarm again
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(100);
        // An unlock after logoff leaves no alarm scheduled.
        assertTrue(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    // for an Arabic reader a post's complain link grows with its row once, not again at each bind
    @Test
    public void arabicPostLinksGrowOnlyOnce() throws Exception {
        // A single post by a new member.
        Settings.addPost(server.store, (Integer) member("K").get("id"), "Post");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        String language = AppSettings.language;
        AppSettings.language = "ar"; // the posts' list takes it, the screen's locale stays
        activity.navController.navigate(R.id.nav_posts);
        PostsFragment posts = (PostsFragment) shown();
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 1);
        RecyclerView list = posts.recyclerView;
        // With no item animator, notifyItemChanged rebinds the same view holder in place instead
        // of handing the change to a new holder, so the same complain view can be compared before
        // and after.
        list.setItemAnimator(null);
        TextView complain = row(list, 0).findViewById(R.id.complain);
        float size = complain.getTextSize();
        posts.adapter.notifyItemChanged(0);
        assertEquals(complain, row(list, 0).findViewById(R.id.complain));
        // The text size after the rebind must match the size from the first bind within 0.01.
        assertEquals(size, complain.getTextSize(), 0.01);
        AppSettings.language = language;
        server.store.posts.remove(server.store.posts.size() - 1); // the other tests count the posts
    }

    @Test
    public void postsFeedPagesAndTheOwnPostIsSavedToItsTop() throws Exception {
        // Seventeen posts, each by a new member, numbered 0 to 16.
        for (int i = 0; i < 17; i++) Settings.addPost(server.store, (Integer) member("K").get("id"), "Post " + i);
        // the bottom navigation's fourth item is the posts tab
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewGroup) activity.bottomNav.getChildAt(0)).getChildAt(3).performClick();
        PostsFragment posts = (PostsFragment) shown();
        // The first page holds 15 posts, newest first, so "Post 16" is at the top; postsHasMore is
        // set and loadCount is 15.
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 15);
        assertTrue(EncounterStore.postsHasMore);
        assertEquals(15, PostsFragment.loadCount);
        assertEquals("Post 16", EncounterStore.posts.getValue().get(0).csd);
        RecyclerView list = posts.recyclerView;
        assertEquals("Post 16", ((TextView) row(list, 0).findViewById(R.id.custom_text)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "posts.png");
        // a post's complain link reports it against its author
        View complain = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complain);
        assertEquals(View.VISIBLE, complain.getVisibility());
        complain.performClick();
        toast("Thank you, the post has been reported.");
        // The report is stored as a comment with "id2" set to the post's author and "txt" set to
        // the post's text.
        Map<String, Object> complaint = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals(String.valueOf(EncounterStore.posts.getValue().get(0).userId), complaint.get("id2"));
        assertEquals("Post 16", complaint.get("txt"));

        // Loading from offset 15 brings the last 2 posts, 17 in all, and clears postsHasMore.
        PostsFragment.loadPosts(posts, PostsFragment.loadCount);
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 17);
        assertFalse(EncounterStore.postsHasMore);

        ((EditText) posts.getView().findViewById(R.id.about)).setText("Hello from me");
        // Saving reloads the first page: 15 rows, with the member's own post on top under their
        // username.
        posts.getView().findViewById(R.id.save).performClick();
        toast("Your post has been saved.");
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 15 && "Hello from me".equals(EncounterStore.posts.getValue().get(0).csd));
        assertEquals(me.get("unm"), EncounterStore.posts.getValue().get(0).username);
        // its videos button opens the videos
        posts.getView().findViewById(R.id.goto_watch).performClick();
        idle(100);
        // The videos button opens the watch destination.
        assertEquals(R.id.nav_watch, activity.navController.getCurrentDestination().getId());
    }

    @Test
    public void announcementsShowTheServersOwnAnnouncements() throws Exception {
        Map<String, String> news = new LinkedHashMap<>();
        // The text holds characters that HTML escapes, and the page fetched below must show them
        // as &amp;, &lt; and &gt;.
        news.put("dat", "2026-12-01");
        news.put("title", "New: posts");
        news.put("txt", "Write a post & meet <people>.");
        server.store.announcements.add(news);
        Fragment announcements = open(R.id.nav_announcements);
        WebView web = announcements.getView().findViewById(R.id.announcements);
        String url = shadowOf(web).getLastLoadedUrl();
        // The WebView is pointed at the server's announcements page with the member's id and
        // gender, and opening the screen sets announcementsRunCount to 0.
        assertTrue(url, url.startsWith("https://app.example/ye/a.php?w=ann&id=" + me.get("id") + "&gnd=E&vrs="));
        assertEquals(0, AppSettings.announcementsRunCount);
        String page;
        // The page is fetched from the server with the same URL the WebView loaded.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("New: posts") && page.contains("Write a post &amp; meet &lt;people&gt;."));
    }

    private Intent started() {
        // Each call takes the next started intent off the queue, so every intent is seen once.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void drainStarted() {
        while (started() != null) ;
    }

    @Test
    public void theLinksOpenTheirScreensAndTheVersionIsShown() throws Exception {
        // With the app's notifications off, the notification link is shown.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // A newest version of 1000, above the installed one, makes the update button show.
        AppSettings.vr2Cache = 1000;
        View view = open(R.id.nav_settings).getView();
        drainStarted();
        String pkg = activity.getPackageName();
        assertEquals(activity.getString(R.string.version) + " 1.0", ((TextView) view.findViewById(R.id.version)).getText().toString());

        view.findViewById(R.id.contact_email_link).performClick();
        Intent mail = started();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@app.example?subject", mail.getDataString());
        // Opening the mail link also sets externalScreenOpen.
        assertTrue(AppSettings.externalScreenOpen);

        // shown only while the app's notifications are off
        View notificationLink = view.findViewById(R.id.notification_permission_link);
        assertEquals(View.VISIBLE, notificationLink.getVisibility());
        notificationLink.performClick();
        Intent notifications = started();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(pkg, notifications.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        // shown only while the installed version is below the newest one
        Button update = view.findViewById(R.id.update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        assertEquals("market://details?id=com.norvivio.yarimelma", started().getDataString());

        view.findViewById(R.id.share_friend).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps an ACTION_SEND whose text ends with a newline and the store link for
        // the app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=" + pkg));

        view.findViewById(R.id.background_permission_link).performClick();
        // The battery link both requests the exemption and opens a help dialog whose WebView loads
        // a page described by sdk, manufacturer, model, language, gender, screen and version.
        Intent exemption = started();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, exemption.getAction());
        assertEquals("package:" + pkg, exemption.getDataString());
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        String url = shadowOf((WebView) help.findViewById(R.id.html)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/help/optimization.php?sdk=35&man=" + android.os.Build.MANUFACTURER + "&mod=" + android.os.Build.MODEL + "&lng="));
        assertTrue(url, url.contains("&gnd=E&scr=") && url.endsWith("&vrs=" + AppSettings.getVrs(activity) + AppSettings.getLanguageParam(activity)));
        // The idle lets the dialog lay out before the screenshot.
        idle(100);
        TestUtil.screenshot(help.getWindow().getDecorView(), "settings_optimization.png");
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("allow the app to run in the background"));
        // Each of the help dialog's three buttons starts one settings screen, and close dismisses
        // the dialog.
        help.findViewById(R.id.application_info).performClick();
        Intent details = started();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", pkg, null), details.getData());
        help.findViewById(R.id.battery_optimization).performClick();
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started().getAction());
        help.findViewById(R.id.phone_settings).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, started().getAction());
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void theMenuPinsAShortcutAsksBeforeResettingAndOpensAnnouncements() throws Exception {
        open(R.id.nav_settings);
        // The menu pins one shortcut, with id app_name and long label app_info, whose intent
        // starts MainActivity with ACTION_MAIN.
        shadowOf(activity).clickMenuItem(R.id.create_shortcut);
        ShortcutInfo shortcut = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(activity.getString(R.string.app_name), shortcut.getId());
        assertEquals(activity.getString(R.string.app_info), shortcut.getLongLabel().toString());
        assertEquals(MainActivity.class.getName(), shortcut.getIntent().getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, shortcut.getIntent().getAction());

        ActivityManager manager = activity.getSystemService(ActivityManager.class);
        shadowOf(activity).clickMenuItem(R.id.reset);
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative answer leaves the app's data alone; a second try with the positive answer
        // clears it through ActivityManager.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(shadowOf(manager).isApplicationUserDataCleared());
        shadowOf(activity).clickMenuItem(R.id.reset);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());

        // The announcements menu item navigates to the announcements destination.
        shadowOf(activity).clickMenuItem(R.id.announcements);
        idle(100);
        assertEquals(R.id.nav_announcements, activity.navController.getCurrentDestination().getId());
    }
}
