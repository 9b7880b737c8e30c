/*
 * Drives StartActivity's start screen under Robolectric the way a user would, by typing into
 * fields and clicking buttons. It then checks the outcome in shared preferences, Analytics values,
 * snackbar text, toasts, dialogs and the records kept in the server's store. Before each test,
 * setUp seeds a new account, clears the static UserProfile.current and builds a fresh activity.
 * The helpers view, type and click wrap findViewById, setText and performClick for the tests. The
 * static users counter lives for the whole run, so every test gets a different account name.
 */
package unnamed;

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
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.StartActivity;
import com.norvivio.yarimelma.TestUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The jobs of the start screens, run from StartActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreensTest {
    /**
     * Counts setUp calls in this JVM. Together with the nanoTime suffix it makes each account name
     * distinct, so accounts left in the store by earlier tests never clash: on the third test, a
     * nanoTime ending in 1234567 gives "user3" + "34567", which is "user334567".
     */
    private static int users;
    private StubServer server;
    private StartActivity activity;
    private String name;

    @Before
    public void setUp() throws Exception {
        server = TestUtil.server();
        // Cleared so a profile logged in by an earlier test does not carry over into this test's
        // activity.
        UserProfile.current = null;
        name = "user" + (++users) + System.nanoTime() % 100000;
        // The account exists before the activity is built, and the store holds the password
        // hashed; the tests type "secret1" in plain text.
        server.store.createAccount(name, name + "@mail.example", Hasher.hash("secret1"), "E", "1990-05-17");
        // setup() takes the activity through create, start and resume, so its views can be found.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * The generic return type lets callers assign the view without a cast. findViewById returns
     * null for an id that is not in the current screen's layout.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * performClick runs the view's click listeners on the calling thread, just as a tap would.
     */
    private void click(int id) throws InterruptedException {
        view(id).performClick();
        TestUtil.waitFor(() -> true);
    }

    /**
     * Returns null when no snackbar is shown. For that reason the waits compare with
     * "text".equals(snackbarText()) rather than the other way round.
     */
    private String snackbarText() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Each getNextStartedActivity call consumes one queued intent. This loop therefore discards
     * every intent before the first one whose class name ends in ".MainActivity", and it returns
     * null if the queue runs out first.
     */
    private Intent startedMain() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().endsWith(".MainActivity")) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    // What logging off leaves: the "custom" store keeps the login form's values, the user is gone.
    private void forgetUser() {
        // commit() writes synchronously, so an activity built right after this call reads the
        // cleared store.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        UserProfile.current = null;
    }

    /**
     * The first click on the login button brings up the login form, whose fields are then filled
     * in. The second click submits the form.
     */
    private void logIn(String user, String password, boolean remember) throws Exception {
        click(R.id.login);
        type(R.id.user_name_email, user);
        type(R.id.password, password);
        ((CheckBox) view(R.id.remember_me)).setChecked(remember);
        click(R.id.login);
    }

    @Test
    public void logInStoresTheUserAndOpensTheMainScreen() throws Exception {
        // Remember me is checked here, so name, password hash and a non-empty "s" must all land in
        // the "user" preferences.
        logIn(name, "secret1", true);
        TestUtil.waitFor(() -> activity.isFinishing());
        assertNotNull(startedMain());
        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals(name, user.getString("unm", ""));
        assertEquals(Hasher.hash("secret1"), user.getString("psw", ""));
        assertFalse(user.getString("s", "").isEmpty());
        assertEquals(name, Analytics.getString("login_user"));
        assertEquals(Hasher.hash("secret1"), Analytics.getString("psw"));
        // With remember me checked, rmn is 1; unchecked, it is 2, as the next test shows.
        assertEquals(1, Analytics.getInt("rmn"));
        assertTrue(Analytics.getInstance(activity).isReady());
    }

    @Test
    public void logInWithAnEmailWorksToo() throws Exception {
        logIn(name + "@mail.example", "secret1", false);
        TestUtil.waitFor(() -> activity.isFinishing());
        // Without remember me, Analytics keeps an empty password rather than the hash.
        assertEquals("", Analytics.getString("psw"));
        assertEquals(2, Analytics.getInt("rmn"));
    }

    @Test
    public void logInChecksTheFieldsAndShowsTheServersError() throws Exception {
        // "ab" and "12345" fail the form's own checks. Both fields show an error, and the button
        // stays enabled for another try.
        logIn("ab", "12345", false);
        assertEquals(activity.getString(R.string.invalid_user_name), ((TextInputLayout) view(R.id.user_name_email_layout)).getError());
        assertEquals(activity.getString(R.string.invalid_password), ((TextInputLayout) view(R.id.password_layout)).getError());
        assertTrue(view(R.id.login).isEnabled());

        type(R.id.user_name_email, name);
        type(R.id.password, "wrong-password");
        click(R.id.login);
        // A valid name clears its error right away. The wrong password comes back from the server
        // as snackbar text, and the activity stays open.
        assertNull(((TextInputLayout) view(R.id.user_name_email_layout)).getError());
        TestUtil.waitFor(() -> "Wrong password.".equals(snackbarText()));
        TestUtil.screenshot(activity.getWindow().getDecorView(), "login-wrong-password.png");
        assertTrue(view(R.id.login).isEnabled());
        assertFalse(activity.isFinishing());

        // Putting "nobody" in front of the name gives a name that has no account.
        type(R.id.user_name_email, "nobody" + name);
        type(R.id.password, "secret1");
        click(R.id.login);
        TestUtil.waitFor(() -> "No such user.".equals(snackbarText()));
    }

    @Test
    public void rememberMeFillsTheFormOnTheNextStart() throws Exception {
        logIn(name, "secret1", true);
        TestUtil.waitFor(() -> activity.isFinishing());
        // Clearing only "user" leaves the stored form values in place. The new activity must
        // therefore fill the form from them.
        forgetUser();
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(R.id.login);
        assertEquals(name, ((EditText) view(R.id.user_name_email)).getText().toString());
        // The field holds the stored hash, not "secret1", and the next click logs in with it.
        assertEquals(Hasher.hash("secret1"), ((EditText) view(R.id.password)).getText().toString());
        assertTrue(((CheckBox) view(R.id.remember_me)).isChecked());
        // the stored hash is sent as it is
        click(R.id.login);
        TestUtil.waitFor(() -> activity.isFinishing());
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        // Each of the four values is invalid in its own way, so all four layouts must show an
        // error.
        click(R.id.signup);
        type(R.id.user_name, "x");
        type(R.id.email, "bad@");
        type(R.id.password, "123");
        type(R.id.birth_date, "1990");
        click(R.id.signup);
        assertNotNull(((TextInputLayout) view(R.id.user_name_layout)).getError());
        assertNotNull(((TextInputLayout) view(R.id.email_layout)).getError());
        assertNotNull(((TextInputLayout) view(R.id.password_layout)).getError());
        assertNotNull(((TextInputLayout) view(R.id.birth_date_layout)).getError());

        type(R.id.user_name, "new" + name);
        type(R.id.email, "new" + name + "@mail.example");
        type(R.id.password, "secret2");
        type(R.id.birth_date, "01.02.1995");
        // Choosing woman is stored as "K". A birth date typed as day.month.year reaches the store
        // as year-month-day, so "01.02.1995" becomes "1995-02-01".
        view(R.id.gender_woman).performClick();
        TestUtil.screenshot(activity.getWindow().getDecorView(), "signup.png");
        click(R.id.signup);
        TestUtil.waitFor(() -> activity.isFinishing());
        Map<String, Object> account = server.store.findAccount("new" + name, "");
        assertEquals("K", account.get("gnd"));
        assertEquals("1995-02-01", account.get("brd"));
        assertEquals("new" + name, activity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("unm", ""));

        // the same name again is refused by the server
        forgetUser();
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(R.id.signup);
        type(R.id.user_name, "new" + name);
        type(R.id.email, "other" + name + "@mail.example");
        type(R.id.password, "secret2");
        type(R.id.birth_date, "01.02.1995");
        click(R.id.signup);
        TestUtil.waitFor(() -> "This user name is taken.".equals(snackbarText()));
    }

    @Test
    public void passwordReminderAsksThenSendsTheRequest() throws Exception {
        // The first press hides the password field and the login button, leaving only the name.
        // The second press, with a name filled in, opens a question dialog, and its positive
        // button sends the request.
        click(R.id.password_remind);
        assertEquals(View.GONE, view(R.id.password_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.login).getVisibility());
        type(R.id.user_name_email, name);
        click(R.id.password_remind);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> "A password reminder has been sent to your e-mail address.".equals(snackbarText()));
        // The newest entry in reminders must be the id of this test's account.
        assertEquals(server.store.findAccount(name, "").get("id"), server.store.reminders.get(server.store.reminders.size() - 1));
    }

    @Test
    public void helpMessageIsCheckedAndSent() throws Exception {
        // Sending checks the e-mail first and the comment second. Each failure shows a toast and
        // leaves the dialog open.
        click(R.id.help_link);
        Dialog help = ShadowDialog.getLatestDialog();
        ((EditText) help.findViewById(R.id.help_email)).setText("not-an-email");
        help.findViewById(R.id.send_help).performClick();
        assertEquals(activity.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.help_email)).setText(name + "@mail.example");
        help.findViewById(R.id.send_help).performClick();
        assertEquals(activity.getString(R.string.invalid_text), ShadowToast.getTextOfLatestToast());
        ((EditText) help.findViewById(R.id.help_comment)).setText("I can't log in");
        help.findViewById(R.id.send_help).performClick();
        // A successful send closes the dialog, and its message becomes the last entry in
        // helpMessages.
        TestUtil.waitFor(() -> !help.isShowing());
        Map<String, String> message = server.store.helpMessages.get(server.store.helpMessages.size() - 1);
        assertEquals(name + "@mail.example", message.get("eml"));
        assertEquals("I can't log in", message.get("cmt"));

        // the login screen's help link fills in an e-mail typed as the user name
        click(R.id.login);
        // An e-mail typed into the name field is copied into the help dialog's e-mail field.
        type(R.id.user_name_email, "me" + name + "@mail.example");
        click(R.id.help_link);
        Dialog loginHelp = ShadowDialog.getLatestDialog();
        assertEquals("me" + name + "@mail.example", ((EditText) loginHelp.findViewById(R.id.help_email)).getText().toString());
        ((EditText) loginHelp.findViewById(R.id.help_comment)).setText("hello");
        loginHelp.findViewById(R.id.send_help).performClick();
        // The test waits on the store instead of the dialog, since the new message is the one that
        // must arrive.
        TestUtil.waitFor(() -> "hello".equals(server.store.helpMessages.get(server.store.helpMessages.size() - 1).get("cmt")));
    }

    @Test
    public void aLanguageFlagStoresTheLanguageAndRestartsTheStartScreen() throws Exception {
        // German is set first so that the English flag is a real change. English is kept as the
        // empty string both in AppSettings.language and in Analytics "lng", and a new
        // StartActivity is started.
        AppSettings.setLanguage(activity, "de");
        click(R.id.english_language);
        assertEquals("", AppSettings.language);
        assertEquals("", Analytics.getString("lng"));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
    }
}
