/*
 * Shared setup and helpers for the profile screen tests. Before each test a fresh signed-in member
 * is created on the test server and saved as the current profile, and the main activity is built.
 * open() then navigates to the profile screen, and fragment(), click() and pick() drive it.
 * server, me and activity are replaced for each test, while the static users counter runs across
 * tests to keep account names apart.
 */
package com.norvivio.yarimelma.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.TestUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import unnamed.AppSettings;
import unnamed.PostViewModel;
import unnamed.UserProfile;

import androidx.lifecycle.ViewModelProvider;

/** A signed-in member on the main screen, with the stand-in server, for the profile tests. */
public abstract class ProfileTestBase {
    /**
     * Grows with every account made in this test run, including the other members.
     */
    private static int users;
    protected StubServer server;
    protected Map<String, Object> me;
    protected MainActivity activity;

    @Before
    public void signIn() throws Exception {
        // The session and the saved current profile are set up before the activity is built, so
        // the activity starts with them.
        server = TestUtil.server();
        me = account("E");
        me.put("eml", me.get("unm") + "@mail.example");
        server.store.openSession(me);
        // These are static settings. They are reset here so a value set by an earlier test, such
        // as a run count, does not carry over.
        AppSettings.profileUrl = null;
        AppSettings.profileRunCount = 5;
        UserProfile.saveCurrent(RuntimeEnvironment.getApplication(), profile(me));
        TestUtil.workManager();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** An active member with a filled-in profile. */
    protected Map<String, Object> account(String gender) {
        // The name joins the counter with the last five digits of nanoTime. For example, the third
        // account at nanoTime ending 41237 is named mem341237.
        String name = "mem" + (++users) + System.nanoTime() % 100000;
        Map<String, Object> a = server.store.createAccount(name, "", "x", gender, "1994-03-02");
        a.put("sts", "A");
        a.put("lng", 175);
        a.put("wgh", 70);
        a.put("mst", 1);
        a.put("cnt", 220);
        a.put("cty", 34);
        a.put("ims", 1);
        return a;
    }

    protected UserProfile profile(Map<String, Object> account) throws Exception {
        // Reads the server's JSON for the account back into a UserProfile.
        return UserProfile.fromJson(new JSONObject(server.store.userJson(account)));
    }

    /** Opens the profile screen: the own one for null, else the member's as a card tap does. */
    protected ProfileFragment open(Map<String, Object> other) throws Exception {
        Bundle args = null;
        if (other != null) {
            // For another member, the view model's selectedUser is filled and id2 is passed, as a
            // card tap does. With null, no arguments are passed.
            new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.setValue(profile(other));
            args = new Bundle();
            args.putInt("id2", (Integer) other.get("id"));
        }
        activity.navController.navigate(R.id.nav_profile, args);
        // Waits until the profile fragment has a view and its interests adapter is set, so tests
        // read the screen only after it is filled.
        TestUtil.waitFor(() -> fragment() != null && fragment().getView() != null);
        ProfileFragment fragment = fragment();
        TestUtil.waitFor(() -> fragment.interestsRecycler.getAdapter() != null);
        return fragment;
    }

    protected ProfileFragment fragment() {
        // Returns null while the nav host's primary fragment is not yet a ProfileFragment, which
        // lets the waits poll through navigation.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof ProfileFragment ? (ProfileFragment) shown : null;
    }

    protected void click(View view) throws InterruptedException {
        view.performClick();
        // This always-true waitFor follows each action in these tests, giving queued work a turn
        // before the checks.
        TestUtil.waitFor(() -> true);
    }

    /** Answers the picker the click opened with a picture. */
    protected void pick(View opener) throws Exception {
        click(opener);
        // Takes the intent the click started for a result and answers it with RESULT_OK. The data
        // is a 40 by 30 PNG registered under a content URI made unique by nanoTime.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse("content://pictures/" + System.nanoTime());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
