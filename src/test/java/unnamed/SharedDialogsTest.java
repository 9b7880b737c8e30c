/*
 * Runs the dialogs and actions that every screen inherits from HomeFragment, reached through
 * MainActivity's menus against the StubServer. These are the block lists, blocking from chat, the
 * user filter, the help and horoscope pages, complaints, sharing, sending a video and the review
 * prompt. open creates three accounts under a per-test prefix, signs the first one in, builds the
 * activity and sets English. menu clicks an item and returns the dialog only if a new one
 * appeared. The store's accounts are never cleared, so the prefix keeps usernames apart between
 * tests. Assertions read dialog views, toasts, launched intents and what the server store
 * recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.slider.RangeSlider;
import com.google.android.play.core.review.ReviewManager;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;
import com.norvivio.yarimelma.TestUtil;
import com.norvivio.yarimelma.ui.message.MessageFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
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

import server.StubServer;

/** The shared dialogs of every screen (HomeFragment), run from the screens' menus against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedDialogsTest {
    /**
     * The shared StubServer. Its accounts build up across tests, because setUp here does not clear
     * them.
     */
    private StubServer server;
    private Map<String, Object> me;
    /**
     * Second and third accounts made by open, of gender K and E. Tests use them as people to
     * block, chat with or send to.
     */
    private Map<String, Object> ayse;
    private Map<String, Object> burak;
    private MainActivity activity;

    /**
     * Besides the app's statics, clears MessageUtils.toast, the last review launch and the
     * Scheduler's notification state, so each test sees only its own toasts and launches.
     */
    @Before
    public void setUp() throws Exception {
        // the app keeps its state in statics; every test starts from a fresh install
        Analytics.context = null;
        Analytics.instance = null;
        UserProfile.current = null;
        AppSettings.language = "";
        MessageUtils.toast = null;
        ReviewManager.lastLaunchedFrom = null;
        Scheduler.notificationState.resetState();
        server = TestUtil.server();
        TestUtil.workManager();
    }

    /**
     * Set by open to "t" plus the last six digits of System.nanoTime(), for example "t482913".
     * Every account name in the test starts with it.
     */
    private String tag;

    /**
     * Every account gets the password "secret1", hashed, and the birth date 1992-04-10. Only the
     * name, email and gender vary.
     */
    private Map<String, Object> account(String name, String gender) {
        String unique = tag + name;
        return server.store.createAccount(unique, unique + "@mail.example", Hasher.hash("secret1"), gender, "1992-04-10");
    }

    /**
     * Order matters: the accounts and session exist and the user is saved before the activity is
     * built. English is set afterwards, and the help URL checks for "lng=en".
     */
    private void open(String gender) throws Exception {
        tag = "t" + System.nanoTime() % 1000000;
        me = account("melek", gender);
        ayse = account("ayse", "K");
        burak = account("burak", "E");
        server.store.openSession(me);
        UserProfile user = UserProfile.fromJson(new JSONObject(server.store.userJson(me)));
        user.password = Hasher.hash("secret1");
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), user);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AppSettings.setLanguage(activity, "en");
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The cast succeeds only while the shown destination is a HomeFragment.
     */
    private HomeFragment shown() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * getLatestDialog keeps returning the last dialog shown, even after it is dismissed. Comparing
     * with the one before the click tells a new dialog from none, in which case this returns null.
     */
    private Dialog menu(int item) {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(item);
        idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : dialog;
    }

    /**
     * Account ids are stored as Integer; the cast and unboxing fail if the map has no id.
     */
    private static int id(Map<String, Object> account) {
        return (Integer) account.get("id");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Joins the usernames in adapter order with single spaces, for example "a b" for two rows.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.append(((UserProfile) list.getAdapter().getItem(i)).username).append(' ');
        return names.toString().trim();
    }

    /**
     * The list fills off the main thread, so this polls until the adapter holds exactly size rows.
     */
    private static ListView filledList(Dialog dialog, int size) throws InterruptedException {
        ListView list = dialog.findViewById(R.id.list_view);
        TestUtil.waitFor(() -> list.getAdapter().getCount() == size);
        return list;
    }

    /**
     * selectedUser lives in the activity-scoped PostViewModel and is set before navigating, so the
     * chat screen opens on that partner.
     */
    private void chatWith(Map<String, Object> partner) throws Exception {
        UserProfile profile = UserProfile.fromJson(new JSONObject(server.store.userJson(partner)));
        new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.setValue(profile);
        activity.navController.navigate(R.id.nav_message);
        idle(100);
        assertTrue(shown() instanceof MessageFragment);
    }

    /**
     * Four block entries: the user blocked ayse and burak, and cem and ayse blocked the user. The
     * first list must show ayse and burak; the second must show ayse and cem, in those orders.
     */
    @Test
    public void blockedUsersAndWhoBlockedMeListTheMembersAndOpenTheirProfile() throws Exception {
        open("E");
        Map<String, Object> cem = account("cem", "E");
        ayse.put("onl", 1);
        ayse.put("lcn", 1);
        server.store.blocks.add(id(me) + ">" + id(ayse));
        server.store.blocks.add(id(me) + ">" + id(burak));
        server.store.blocks.add(id(cem) + ">" + id(me));
        server.store.blocks.add(id(ayse) + ">" + id(me));
        activity.navController.navigate(R.id.nav_messages);
        idle(100);

        Dialog blocked = menu(R.id.blocked_users);
        assertEquals(activity.getString(R.string.blocked_users), ((TextView) blocked.findViewById(R.id.header)).getText().toString());
        assertEquals(View.GONE, blocked.findViewById(R.id.search_layout).getVisibility());
        ListView list = filledList(blocked, 2);
        assertEquals(ayse.get("unm") + " " + burak.get("unm"), names(list));
        // a row the list hands on from one member to the next shows the next one's online and licence marks
        View row = list.getAdapter().getView(1, null, list);
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.platinum).getVisibility());
        row = list.getAdapter().getView(1, row, list);
        assertNull(((ImageView) row.findViewById(R.id.online)).getDrawable());
        idle(500);
        TestUtil.screenshot(blocked.getWindow().getDecorView(), "dialog-users.png");

        Dialog blockers = menu(R.id.who_blocked_me);
        assertEquals(activity.getString(R.string.who_blocked_me), ((TextView) blockers.findViewById(R.id.header)).getText().toString());
        ListView blockerList = filledList(blockers, 2);
        assertEquals(ayse.get("unm") + " " + cem.get("unm"), names(blockerList));
        // a tap opens that member's profile
        blockerList.getAdapter().getView(1, null, blockerList).performClick();
        TestUtil.waitFor(() -> activity.navController.getCurrentDestination().getId() == R.id.nav_profile);
        assertEquals(id(cem), new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.getValue().userId);
    }

    @Test
    public void blockFromTheChatMenuIsRecordedAndTheListsAndMenuFollow() throws Exception {
        open("E");
        UserProfile listed = UserProfile.fromJson(new JSONObject(server.store.userJson(ayse)));
        ArrayList<UserProfile> inbox = new ArrayList<>();
        inbox.add(listed);
        // The inbox holds the same profile object, listed, so the test can check that blocking
        // updates the inbox entry's businessCode.
        EncounterStore.messages.setValue(inbox);
        chatWith(ayse);
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.goto_block);
        assertFalse(item.isChecked());

        // The first tap blocks. The server records the pair, the entry's businessCode becomes 1,
        // and the title uses the female form because ayse is of gender K. The second tap reverses
        // each of these.
        activity.toolbar.getMenu().performIdentifierAction(R.id.goto_block, 0);
        TestUtil.waitFor(() -> item.isChecked());
        assertTrue(server.store.blocks.contains(id(me) + ">" + id(ayse)));
        assertEquals(1, listed.businessCode);
        assertEquals(activity.getString(R.string.action_blocked_female), item.getTitle().toString());
        assertEquals(activity.getString(R.string.block_user_message), toast());

        activity.toolbar.getMenu().performIdentifierAction(R.id.goto_block, 0);
        TestUtil.waitFor(() -> !item.isChecked());
        assertFalse(server.store.blocks.contains(id(me) + ">" + id(ayse)));
        assertEquals(0, listed.businessCode);
        assertEquals(activity.getString(R.string.action_block), item.getTitle().toString());
        assertEquals(activity.getString(R.string.unblock_user_message), toast());
    }

    @Test
    public void aRefusedBlockShowsTheServersMessageAndChangesNothing() throws Exception {
        open("E");
        chatWith(ayse);
        // Removing ayse from the store after the chat opens makes the block request fail. The
        // server's message is shown, and neither the menu item nor businessCode changes.
        server.store.accounts.remove(id(ayse));
        MenuItem item = activity.toolbar.getMenu().findItem(R.id.goto_block);
        activity.toolbar.getMenu().performIdentifierAction(R.id.goto_block, 0);
        TestUtil.waitFor(() -> "No such member.".equals(toast()));
        assertFalse(item.isChecked());
        assertEquals(0, new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.getValue().businessCode);
    }

    /**
     * The city field stays hidden until a country is picked. Saving with an empty city or an empty
     * country only shows a toast, keeps the dialog open and stores nothing. With both filled, the
     * dialog closes and the server stores the chosen values.
     */
    @Test
    public void userFilterChecksCityAndCountryThenTheServerStoresIt() throws Exception {
        open("E");
        Dialog dialog = menu(R.id.user_filter);
        AutoCompleteTextView country = dialog.findViewById(R.id.country);
        AutoCompleteTextView city = dialog.findViewById(R.id.city);
        // picking Turkey shows the city field (CountryItemClickListener)
        ListView picker = new ListView(activity);
        picker.setAdapter(country.getAdapter());
        assertEquals(View.GONE, dialog.findViewById(R.id.city_layout).getVisibility());
        String turkey = LocaleTexts.getCountryName(activity, 220);
        country.setText(turkey);
        TestUtil.waitFor(() -> country.getAdapter().getCount() == 1 && turkey.equals(country.getAdapter().getItem(0).toString()));
        country.getOnItemClickListener().onItemClick(picker, null, 0, 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.city_layout).getVisibility());
        city.setText("");
        dialog.findViewById(R.id.save_user_filter).performClick();
        assertEquals(activity.getString(R.string.invalid_city), toast());
        city.setText(LocaleTexts.getCityName(activity, 34));
        country.setText("");
        dialog.findViewById(R.id.save_user_filter).performClick();
        assertEquals(activity.getString(R.string.invalid_country), toast());
        assertTrue(dialog.isShowing());
        assertNull(server.store.userFilters.get(id(me)));

        country.setText(LocaleTexts.getCountryName(activity, 220));
        ((RangeSlider) dialog.findViewById(R.id.age_range)).setValues(25f, 40f);
        ((RangeSlider) dialog.findViewById(R.id.education_range)).setValues(2f, 5f);
        ((CheckBox) dialog.findViewById(R.id.allow_image_only)).setChecked(true);
        idle(500);
        TestUtil.screenshot(dialog.getWindow().getDecorView(), "dialog-user-filter.png");
        dialog.findViewById(R.id.save_user_filter).performClick();
        assertFalse(dialog.isShowing());
        TestUtil.waitFor(() -> server.store.userFilters.get(id(me)) != null);
        // Ages 25..40 and education 2..5 come from the sliders, and aio=1 from the checkbox. mst
        // stays 0, and country 220 with city 34 come from the text fields.
        assertEquals("{agf=25, agt=40, edf=2, edt=5, mst=0, cnt=220, cty=34, aio=1}", server.store.userFilters.get(id(me)).toString());
        TestUtil.waitFor(() -> "Your filter has been saved.".equals(toast()));
    }

    @Test
    public void helpPageIsBuiltFromTheRequest() throws Exception {
        // The help URL carries screen type src, the user's id and gender, the screen size, the
        // app's vrs and the language. Fetching that URL returns a page that names the user.
        open("E");
        Dialog dialog = menu(R.id.help);
        String url = shadowOf((WebView) dialog.findViewById(R.id.html)).getLastLoadedUrl();
        assertEquals("http://service.example/ye/help/help.php?typ=src&id=" + id(me) + "&gnd=E&scr=normal&vrs="
                + AppSettings.getVrs(activity) + "&lng=en", url);
        String page = fetch(url);
        assertTrue(page, page.contains("Help for " + me.get("unm")) && page.contains("Search:"));
    }

    @Test
    public void horoscopeGoesThroughTheWebViewInTurkishAndThroughTheRequestOtherwise() throws Exception {
        // In English the horoscope is fetched as text and shown in an AlertDialog, and no dialog
        // holds the html WebView. After switching to Turkish, the same item opens a WebView on the
        // page's URL with the user's id, sign, gender and today's date.
        open("E");
        // English, id 0, no "tre": the page comes through HtmlRequestCallable and shows in its own dialog
        shadowOf(activity).clickMenuItem(R.id.daily_horoscope);
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("Daily horoscope: aries, " + LocalDate.now()) && text.contains("day awaits you."));
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertNull(shown.findViewById(R.id.html));

        AppSettings.setLanguage(activity, "tr");
        Dialog dialog = menu(R.id.daily_horoscope);
        String url = shadowOf((WebView) dialog.findViewById(R.id.html)).getLastLoadedUrl();
        assertEquals("http://service.example/ye/soz.php?id=0&id2=" + id(me) + "&soz=aries&so2=aries&gnd=E&gn2=E&scr=normal&dat="
                + LocalDate.now() + "&vrs=" + AppSettings.getVrs(activity), url);
        assertTrue(fetch(url).contains("Daily horoscope: aries"));
    }

    /**
     * Reads the whole response as UTF-8; try-with-resources closes the stream even if the read
     * fails.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sending an empty complaint only shows invalid_text and stores nothing. A non-empty one is
     * stored with burak's id as a string and type2 "1". The dialog then closes, and the server's
     * thank-you toast follows.
     */
    @Test
    public void aComplaintIsStoredAndAnEmptyOneIsRefused() throws Exception {
        open("E");
        chatWith(burak);
        activity.toolbar.getMenu().performIdentifierAction(R.id.complain, 0);
        idle(10);
        HomeFragment chat = shown();
        chat.commentDialog.findViewById(R.id.send_comment).performClick();
        assertEquals(activity.getString(R.string.invalid_text), toast());
        assertTrue(server.store.comments.isEmpty());

        ((EditText) chat.commentDialog.findViewById(R.id.comment)).setText("He sends spam.");
        idle(500);
        TestUtil.screenshot(chat.commentDialog.getWindow().getDecorView(), "dialog-send-comment.png");
        chat.commentDialog.findViewById(R.id.send_comment).performClick();
        TestUtil.waitFor(() -> !chat.commentDialog.isShowing());
        Map<String, Object> stored = server.store.comments.get(0);
        assertEquals(String.valueOf(id(burak)), stored.get("id2"));
        assertEquals("He sends spam.", stored.get("text"));
        assertEquals("1", stored.get("type2"));
        assertEquals("Thank you, your message has been received.", toast());
    }

    /**
     * The chooser's title is app_name and app_info joined by "-". The shared text puts that title,
     * the download line and the app's store link on separate lines.
     */
    @Test
    public void shareAppOpensAChooserWithTheStoreLink() throws Exception {
        open("E");
        shadowOf(activity).clickMenuItem(R.id.share_friend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String title = activity.getString(R.string.app_name) + "-" + activity.getString(R.string.app_info);
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(title + "\n" + activity.getString(R.string.download_app)
                + "\nhttps://play.google.com/store/apps/details?id=com.norvivio.yarimelma", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The sender is of gender K. Only burak has lcn 1, and an extra account of gender E is
     * created, so the unfiltered list can show more than two rows before the name search narrows
     * it to two.
     */
    @Test
    public void aWomanSendsAVideoOnlyToALicensedMember() throws Exception {
        open("K");
        burak.put("lcn", 1);
        server.store.createAccount("x" + tag, "x" + tag + "@mail.example", Hasher.hash("secret1"), "E", "1990-01-01");
        shown().showUserListDialog("vid42", 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.header).getVisibility());
        ListView list = dialog.findViewById(R.id.list_view);
        TestUtil.waitFor(() -> list.getAdapter().getCount() > 2);
        ((EditText) dialog.findViewById(R.id.search_text)).setText(tag);
        dialog.findViewById(R.id.search).performClick();
        filledList(dialog, 2);
        ((EditText) dialog.findViewById(R.id.text)).setText("Watch this");
        // The server's row order is not fixed here, so ayse's row is found by name and burak's is
        // the other one.
        int ayseRow = names(list).startsWith((String) ayse.get("unm")) ? 0 : 1;

        // ayse has no licence. The tap only shows enter_video_female2, and the dialog stays open
        // with nothing sent.
        list.getAdapter().getView(ayseRow, null, list).performClick();
        assertEquals(activity.getString(R.string.enter_video_female2), toast());
        assertTrue(dialog.isShowing());

        // burak has a licence. The dialog closes, and the store records a video message to him
        // with video id "vid42" and the typed text.
        list.getAdapter().getView(1 - ayseRow, null, list).performClick();
        assertFalse(dialog.isShowing());
        TestUtil.waitFor(() -> !server.store.videoMessages.isEmpty());
        Map<String, Object> sent = server.store.videoMessages.get(0);
        assertEquals(id(burak), sent.get("to"));
        assertEquals("vid42", sent.get("vdo"));
        assertEquals("Watch this", sent.get("mi"));
    }

    @Test
    public void reviewPromptLaunchesThePlayReviewFlow() throws Exception {
        open("E");
        // requestReview should start the review flow from this activity, which
        // ReviewManager.lastLaunchedFrom records.
        shown().requestReview();
        idle(10);
        assertEquals(activity, ReviewManager.lastLaunchedFrom);
    }
}
