/*
 * Tests the signed-in member's own profile screen, opened with open(null). Each test edits the
 * member's server map me or the screen's views and acts through the base helpers. It then checks
 * the views, the toasts and me, which the server updates on save. Checks on server writes poll
 * with TestUtil.waitFor instead of asserting right after the click.
 */
package com.norvivio.yarimelma.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.UserProfile;

/** The own profile's jobs, through the real Profile screen and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnProfileTest extends ProfileTestBase {
    @Test
    public void openShowsTheOwnProfile() throws Exception {
        // Set before open, so the screen shows them as loaded for the signed-in member.
        me.put("abt", "Walks by the sea");
        me.put("ins", "1,3");
        me.put("moo", 2);
        ProfileFragment f = open(null);
        // The name view shows unm followed by " / " and more text.
        assertTrue(f.userNameView.getText().toString().startsWith(me.get("unm") + " / "));
        assertEquals("175", f.heightField.getText().toString());
        assertEquals("Walks by the sea", f.aboutField.getText().toString());
        // The e-mail field is locked while an address is set.
        // badEmailAndHeightOutOfRangeAreRefused shows it enabled when eml is empty.
        assertFalse(f.emailField.isEnabled());
        assertEquals(View.GONE, f.getView().findViewById(R.id.send_row).getVisibility());
        assertEquals("In love", ((android.widget.TextView) f.getView().findViewById(R.id.mood_tint)).getText().toString());
        // Five entries although ins lists two, unlike the two shown on another member's screen.
        assertEquals(5, f.interestsRecycler.getAdapter().getItemCount());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "profile-own.png");
    }

    @Test
    public void saveIsStoredAndShownOnTheNextOpen() throws Exception {
        ProfileFragment f = open(null);
        f.heightField.setText("182");
        f.aboutField.setText("New about text");
        // Laid out by hand so position 1 has a view. Checking it is expected to save ins as "2".
        f.interestsRecycler.measure(0, 0);
        f.interestsRecycler.layout(0, 0, 800, 800);
        ((CheckBox) f.interestsRecycler.getLayoutManager().findViewByPosition(1)).setChecked(true);
        click(f.saveButton);
        // The wait is on ins alone, and the height and about text are then checked as part of the
        // same save.
        TestUtil.waitFor(() -> "2".equals(me.get("ins")));
        assertEquals(182, me.get("lng"));
        assertEquals("New about text", me.get("abt"));
        assertEquals("Your profile has been saved.", ShadowToast.getTextOfLatestToast());
        // Reopening shows the saved values, not the ones typed before.
        ProfileFragment again = open(null);
        assertEquals("182", again.heightField.getText().toString());
        assertEquals("New about text", again.aboutField.getText().toString());
    }

    @Test
    public void photoIsUploadedServedAndDeleted() throws Exception {
        ProfileFragment f = open(null);
        pick(f.uploadImageButton);
        // The upload lands at /ye/upl/W plus this key plus .jpg, the same path other() writes for
        // another member.
        String key = server.store.photoKey(me);
        TestUtil.waitFor(() -> server.store.files.containsKey("/ye/upl/W" + key + ".jpg"));
        TestUtil.waitFor(() -> !UserProfile.isDefaultProfileImage(activity, f.profileImageView));
        // After upload the text shows the wait-for-confirmation message and the delete button
        // appears.
        assertEquals(f.getString(R.string.image_confirm_wait), f.imageTextView.getText().toString());
        assertEquals(View.VISIBLE, f.deleteImageButton.getVisibility());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "profile-own-photo.png");
        // Deleting removes the file on the server, restores the default picture and makes the
        // delete button INVISIBLE, not GONE.
        click(f.deleteImageButton);
        TestUtil.waitFor(() -> !server.store.files.containsKey("/ye/upl/W" + key + ".jpg"));
        TestUtil.waitFor(() -> UserProfile.isDefaultProfileImage(activity, f.profileImageView));
        assertEquals(View.INVISIBLE, f.deleteImageButton.getVisibility());
    }

    @Test
    public void privatePhotoAndExpectationAreSentAtOnce() throws Exception {
        ProfileFragment f = open(null);
        // Both are sent without pressing save. The toggle turns ims from the 1 that account() set
        // to 0, the box sets exp to 1, and the view model's profile follows both.
        click(f.specialImageToggle);
        TestUtil.waitFor(() -> Integer.valueOf(0).equals(me.get("ims")));
        click(f.expectationCheckBox);
        TestUtil.waitFor(() -> Integer.valueOf(1).equals(me.get("exp")));
        assertEquals(0, f.profileViewModel.profile.imageSettingsCode);
        assertEquals(1, f.profileViewModel.profile.experienceCode);
    }

    @Test
    public void identityPhotoIsUploadedAndWaits() throws Exception {
        ProfileFragment f = open(null);
        pick(f.identityTextView);
        // The identity photo is stored on the server and idv becomes 2, after which the text shows
        // the waiting message.
        TestUtil.waitFor(() -> Integer.valueOf(2).equals(me.get("idv")));
        assertNotNull(server.store.identityPhotos.get(me.get("id")));
        TestUtil.waitFor(() -> f.getString(R.string.identity_waiting).equals(f.identityTextView.getText().toString()));
        // read back from storage, as after a restart
        UserProfile.current = null;
        // loadCurrent rereads storage, so idv 2 was saved and not only held in memory.
        assertEquals(2, UserProfile.loadCurrent(activity).identityVerificationCode);
    }

    @Test
    public void moodIsPickedSentAndShown() throws Exception {
        ProfileFragment f = open(null);
        click(f.getView().findViewById(R.id.mood_layout));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // The list is laid out wide enough for position 3 to have a view. That position sends moo
        // 4, which is shown as Tired.
        list.layout(0, 0, 1000, 200);
        click(list.getLayoutManager().findViewByPosition(3));
        TestUtil.waitFor(() -> Integer.valueOf(4).equals(me.get("moo")));
        TestUtil.waitFor(() -> "Tired".equals(((android.widget.TextView) f.getView().findViewById(R.id.mood_tint)).getText().toString()));
    }

    @Test
    public void photoOpensFullScreenAndAKeyClosesIt() throws Exception {
        ProfileFragment f = open(null);
        // A touch down on the photo shows it full screen and hides the scroll view. A back key on
        // the full-screen view reverses both.
        f.profileImageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, f.fullScreenImageView.getVisibility());
        assertEquals(View.GONE, f.scrollView.getVisibility());
        f.fullScreenImageView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, f.fullScreenImageView.getVisibility());
        assertEquals(View.VISIBLE, f.scrollView.getVisibility());
    }

    @Test
    public void menuHidesCompatibilityAndShowcaseRunsOnce() throws Exception {
        // Starting at 1, one open raises the count to 2. The own screen's menu hides compatibility
        // and shows blocked users.
        AppSettings.profileRunCount = 1;
        ProfileFragment f = open(null);
        assertEquals(2, AppSettings.getProfileRunCount(activity));
        android.view.Menu menu = activity.toolbar.getMenu();
        assertFalse(menu.findItem(R.id.horoscope_compatibility).isVisible());
        assertTrue(menu.findItem(R.id.blocked_users).isVisible());
    }

    /** The save's checks: nothing is sent when the e-mail or the height is wrong. */
    @Test
    public void badEmailAndHeightOutOfRangeAreRefused() throws Exception {
        // An empty eml leaves the field editable, which the e-mail check needs.
        me.put("eml", "");
        ProfileFragment f = open(null);
        assertTrue(f.emailField.isEnabled());
        f.emailField.setText("someone@@mail");
        click(f.saveButton);
        // A malformed address gives a toast of two strings joined by a space.
        assertEquals(f.getString(R.string.invalid_email) + " " + f.getString(R.string.invalid_email3), ShadowToast.getTextOfLatestToast());
        f.emailField.setText("someone@mail.example");
        // 99 and 211 each set an error on the height field, while 175, 180 and 182 are accepted in
        // these tests.
        f.heightField.setText("99");
        click(f.saveButton);
        assertEquals(f.getString(R.string.invalid_length), f.heightField.getError().toString());
        f.heightField.setText("211");
        click(f.saveButton);
        assertNotNull(f.heightField.getError());
        // The pause and the extra waitFor give any save that was wrongly sent time to reach the
        // server before checking that eml and lng are unchanged.
        Thread.sleep(300);
        TestUtil.waitFor(() -> true);
        assertEquals("", me.get("eml"));
        assertEquals(175, me.get("lng"));
        // 180 passes, the e-mail typed earlier is saved with it, and the height error is cleared.
        f.heightField.setText("180");
        click(f.saveButton);
        TestUtil.waitFor(() -> "someone@mail.example".equals(me.get("eml")));
        assertNull(f.heightField.getError());
    }
}
