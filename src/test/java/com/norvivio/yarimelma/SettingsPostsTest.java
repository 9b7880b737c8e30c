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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Settings;
import server.StubServer;
import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.UserProfile;

/** Settings, posts and announcements (issue 13) through MainActivity's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPostsTest {
    private StubServer server;
    private Map<String, Object> me;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.notificationSound = -1;
        AppSettings.searchRunCount = 5;
        Scheduler.pendingParams.clear();
        EncounterStore.posts.setValue(null);
        PostsFragment.loadCount = 0;
        server = TestUtil.server();
        TestUtil.workManager();
        me = member("E");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
    }

    private Map<String, Object> member(String gender) {
        long n = System.nanoTime() % 1000000;
        return server.store.createAccount("m" + n, "m" + n + "@mail.example", Hasher.hash("secret1"), gender, "1994-04-04");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Fragment open(int destination) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idle(100);
        activity.navController.navigate(destination);
        idle(100);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void toast(String text) throws InterruptedException {
        TestUtil.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsLoadFromTheServerAndTheSwitchesStoreWhatTheySend() throws Exception {
        me.put("ntf", 0);
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        TestUtil.waitFor(() -> UserProfile.loadCurrent(activity).notificationCode == 0);
        assertFalse(settings.notificationSwitch.isChecked());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "settings.png");

        // sound on forces notifications on, which the next sync sends as "ntf"
        settings.notificationSoundSwitch.setChecked(true);
        assertTrue(settings.notificationSwitch.isChecked());
        assertEquals("1", Scheduler.pendingParams.get("ntf"));
        assertEquals(1, AppSettings.notificationSound);
        assertEquals(1, activity.getSharedPreferences("custom", 0).getInt("notification_sound", -1));
        // notifications off turns the sound off
        settings.notificationSwitch.setChecked(false);
        assertFalse(settings.notificationSoundSwitch.isChecked());
        assertEquals("0", Scheduler.pendingParams.get("ntf"));
        assertEquals(0, activity.getSharedPreferences("user", 0).getInt("ntf", -1));

        Switch hide = settings.getView().findViewById(R.id.hide_blocked_users);
        hide.setChecked(!hide.isChecked());
        assertEquals(hide.isChecked() ? 1 : 0, AppSettings.getHbm(activity));
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheServerTheCurrentPassword() throws Exception {
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        settings.getView().findViewById(R.id.show_change_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.password_current, "short");
        type(dialog, R.id.password_new, "newpass1");
        dialog.findViewById(R.id.change_password).performClick();
        assertEquals(activity.getString(R.string.invalid_password_current), ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.password_current, "newpass1 ");
        dialog.findViewById(R.id.change_password).performClick();
        assertEquals(activity.getString(R.string.invalid_password_same), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.password_current, "wrong12");
        dialog.findViewById(R.id.change_password).performClick();
        toast("Your current password is wrong.");
        assertEquals(Hasher.hash("secret1"), me.get("psw"));

        settings.getView().findViewById(R.id.show_change_password).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        type(again, R.id.password_current, "secret1");
        type(again, R.id.password_new, "newpass1");
        again.findViewById(R.id.change_password).performClick();
        toast("Your password has been changed.");
        assertFalse(again.isShowing());
        // the next login needs the new password
        assertEquals(Hasher.hash("newpass1"), me.get("psw"));
        assertEquals(Hasher.hash("newpass1"), UserProfile.loadCurrent(activity).password);
    }

    @Test
    public void anEmptyComplaintIsRefusedAndOneAskingToCancelTheMembershipIsSent() throws Exception {
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        settings.getView().findViewById(R.id.show_offer_complain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send_comment).performClick();
        assertEquals(activity.getString(R.string.invalid_text), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        CheckBox cancel = dialog.findViewById(R.id.cancel_membership);
        cancel.setChecked(true);
        assertEquals(activity.getString(R.string.cancel_membership_hint), ((EditText) dialog.findViewById(R.id.comment)).getHint().toString());
        type(dialog, R.id.comment, "Too few members in my city");
        dialog.findViewById(R.id.send_comment).performClick();
        toast("Thank you, your message has been received.");
        Map<String, Object> comment = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals("1", comment.get("cms"));
        assertEquals("O", comment.get("type"));
        assertEquals("Too few members in my city", comment.get("text"));
    }

    @Test
    public void logOffEndsTheSessionAndShowsTheStartScreen() throws Exception {
        String session = (String) me.get("s");
        SettingsFragment settings = (SettingsFragment) open(R.id.nav_settings);
        settings.getView().findViewById(R.id.logoff).performClick();
        TestUtil.waitFor(activity::isFinishing);
        assertNull(server.store.sessions.get(session));
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", activity.getSharedPreferences("user", 0).getString("s", ""));
    }

    @Test
    public void postsFeedPagesAndTheOwnPostIsSavedToItsTop() throws Exception {
        for (int i = 0; i < 17; i++) Settings.addPost(server.store, (Integer) member("K").get("id"), "Post " + i);
        PostsFragment posts = (PostsFragment) open(R.id.nav_posts);
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 15);
        assertTrue(EncounterStore.postsHasMore);
        assertEquals(15, PostsFragment.loadCount);
        assertEquals("Post 16", EncounterStore.posts.getValue().get(0).csd);
        RecyclerView list = posts.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        assertEquals("Post 16", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_text)).getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "posts.png");

        PostsFragment.loadPosts(posts, PostsFragment.loadCount);
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 17);
        assertFalse(EncounterStore.postsHasMore);

        ((EditText) posts.getView().findViewById(R.id.about)).setText("Hello from me");
        posts.getView().findViewById(R.id.save).performClick();
        toast("Your post has been saved.");
        TestUtil.waitFor(() -> posts.adapter.getItemCount() == 15 && "Hello from me".equals(EncounterStore.posts.getValue().get(0).csd));
        assertEquals(me.get("unm"), EncounterStore.posts.getValue().get(0).username);

    }

    @Test
    public void announcementsShowTheServersOwnAnnouncements() throws Exception {
        Map<String, String> news = new LinkedHashMap<>();
        news.put("dat", "2026-12-01");
        news.put("title", "New: posts");
        news.put("txt", "Write a post & meet <people>.");
        server.store.announcements.add(news);
        Fragment announcements = open(R.id.nav_announcements);
        WebView web = announcements.getView().findViewById(R.id.announcements);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app.example/ye/a.php?w=ann&id=" + me.get("id") + "&gnd=E&vrs="));
        assertEquals(0, AppSettings.announcementsRunCount);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("New: posts") && page.contains("Write a post &amp; meet &lt;people&gt;."));
    }
}
