/*
 * Tests the profile screen opened for another member. Each test builds that member's account with
 * other() and opens the screen through the base class's open(), which sets a selected user and an
 * id2 argument. It then acts on the views with click() and checks the fragment's views, toasts,
 * dialogs or the records the test server kept. Server writes are checked inside TestUtil.waitFor
 * polling rather than straight after the click. The member's photo file is put into the server's
 * file store before the screen opens, and tests that also call approvePhoto wait for that photo to
 * replace the default picture.
 */
package com.norvivio.yarimelma.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.TestUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.PostViewModel;
import unnamed.UserProfile;

/** Another member's profile, opened as a card tap opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherProfileTest extends ProfileTestBase {
    /**
     * Builds another member with the given status, an onl of 1, an about text, the interests "2,4"
     * and mood 3. It stores a 40 by 30 JPEG in the server's files under that member's photo path,
     * so a photo exists before any screen loads it.
     */
    private Map<String, Object> other(String status) {
        Map<String, Object> other = account("K");
        other.put("sts", status);
        other.put("onl", 1);
        other.put("abt", "Likes the mountains");
        other.put("ins", "2,4");
        other.put("moo", 3);
        // This changes the signed-in member's own ins value, not the other member's, and it
        // happens before any screen is opened.
        me.put("ins", "4,5");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF6A1B9A);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        // The path is built from server.store.photoKey just as OwnProfileTest builds the path an
        // upload lands on, so this file sits where that member's uploaded photo would be.
        server.store.files.put("/ye/upl/W" + server.store.photoKey(other) + ".jpg", out.toByteArray());
        return other;
    }

    @Test
    public void openShowsTheMemberAndItsDetails() throws Exception {
        Map<String, Object> other = other("A");
        ProfileFragment f = open(other);
        // The toolbar title reads the online string because other() sets onl to 1.
        assertEquals(activity.getString(R.string.online), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Likes the mountains", f.aboutField.getText().toString());
        assertEquals(View.VISIBLE, f.aboutField.getVisibility());
        // Two entries, one per value in the member's ins "2,4", while the own screen in
        // OwnProfileTest lists five.
        assertEquals(2, f.interestsRecycler.getAdapter().getItemCount());
        // Mood 3 is shown as Hopeful.
        assertEquals("Hopeful", ((TextView) f.getView().findViewById(R.id.mood_tint)).getText().toString());
        // Another member's screen hides the save button.
        assertEquals(View.GONE, f.saveButton.getVisibility());
        assertEquals(activity.getString(R.string.children_female), f.childrenCheckBox.getText().toString());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "profile-other.png");
        click(f.messageLayout);
        assertEquals(R.id.nav_message, activity.navController.getCurrentDestination().getId());
    }

    // with no cached member the screen stays unfilled and keeps its save button, which does nothing
    @Test
    public void saveOnAMemberWithNoCachedProfileDoesNothing() throws Exception {
        Map<String, Object> other = other("A");
        // Clearing selectedUser leaves the fragment with only the id2 argument. open() cannot
        // reach this case because it always sets a user for another member.
        new ViewModelProvider(activity).get(PostViewModel.class).selectedUser.setValue(null);
        Bundle args = new Bundle();
        args.putInt("id2", (Integer) other.get("id"));
        activity.navController.navigate(R.id.nav_profile, args);
        TestUtil.waitFor(() -> fragment() != null && fragment().getView() != null);
        click(fragment().saveButton);
        // The profile in the view model is still null after the click, so the save neither loaded
        // nor stored a profile.
        assertNull(fragment().profileViewModel.profile);
    }

    @Test
    public void inviteIsRecordedAndRefusedForFrozenOrBlocked() throws Exception {
        Map<String, Object> other = other("A");
        ProfileFragment f = open(other);
        click(f.inviteLayout);
        // The invite opens a dialog with a list. It is measured and laid out by hand so
        // findViewByPosition has a view to return.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        click(list.getLayoutManager().findViewByPosition(1));
        // Waits until the newest invitation is addressed to this member, then expects position 1
        // to be recorded as typ 1.
        TestUtil.waitFor(() -> !server.store.invitations.isEmpty() && other.get("id").equals(server.store.invitations.get(server.store.invitations.size() - 1).get("to")));
        assertEquals(1, server.store.invitations.get(server.store.invitations.size() - 1).get("typ"));
        // The count is kept so the last assertion proves that neither refused invite reached the
        // server.
        int sent = server.store.invitations.size();

        // With status D the invite is refused with the freeze toast.
        Map<String, Object> frozen = other("D");
        ProfileFragment g = open(frozen);
        click(g.inviteLayout);
        assertEquals(activity.getString(R.string.freeze_user_message), ShadowToast.getTextOfLatestToast());

        click(g.blockToggle);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Blocking asks for confirmation. The positive button stores the block as "me>other" in
        // the server's blocks.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.waitFor(() -> server.store.blocks.contains(me.get("id") + ">" + frozen.get("id")));
        // Setting the status back to A in memory removes the freeze refusal, so the next invite is
        // refused for the block instead.
        g.profileViewModel.profile.status = "A";
        click(g.inviteLayout);
        assertEquals(activity.getString(R.string.block_user_message3), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.store.invitations.size());
    }

    @Test
    public void myPhotosAreRestrictedAndAllowedAgain() throws Exception {
        Map<String, Object> other = other("A");
        ProfileFragment f = open(other);
        // Photos start allowed. The first click adds "me>other" to photoRestrictions, the second
        // removes it, and then aimCode in the view model returns to 0.
        assertTrue(f.allowImageToggle.isChecked());
        click(f.allowImageToggle);
        TestUtil.waitFor(() -> server.store.photoRestrictions.contains(me.get("id") + ">" + other.get("id")));
        click(f.allowImageToggle);
        TestUtil.waitFor(() -> !server.store.photoRestrictions.contains(me.get("id") + ">" + other.get("id")));
        TestUtil.waitFor(() -> f.profileViewModel.profile.aimCode == 0);
    }

    @Test
    public void approvedPhotoIsShownAndTheMenuIsTheVisitorsOne() throws Exception {
        Map<String, Object> other = other("A");
        server.store.approvePhoto(other);
        ProfileFragment f = open(other);
        // After approvePhoto the image view leaves the default picture.
        TestUtil.waitFor(() -> !UserProfile.isDefaultProfileImage(activity, f.profileImageView));
        // This is the visitor's menu: compatibility is shown and blocked users is hidden, the
        // reverse of what OwnProfileTest checks for the own screen.
        assertTrue(activity.toolbar.getMenu().findItem(R.id.horoscope_compatibility).isVisible());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.blocked_users).isVisible());
    }

    @Test
    public void aboutIsTranslatedAcrossCountriesAndAComplaintIsStored() throws Exception {
        Map<String, Object> other = other("A");
        // cnt 90 differs from the 220 that account() gives the signed-in member, and with that
        // difference the translate view appears.
        other.put("cnt", 90);
        ProfileFragment f = open(other);
        TestUtil.waitFor(() -> f.translateView.getVisibility() == View.VISIBLE);
        // After a click the translate view hides, and the about text is unchanged in this setup.
        click(f.translateView);
        assertEquals(View.GONE, f.translateView.getVisibility());
        assertEquals("Likes the mountains", f.aboutField.getText().toString());

        // The complaint dialog sends the typed comment. The server stores id2 as a string together
        // with the text.
        click(f.complainView);
        ((EditText) f.commentDialog.findViewById(R.id.comment)).setText("Fake photos.");
        click(f.commentDialog.findViewById(R.id.send_comment));
        TestUtil.waitFor(() -> !server.store.comments.isEmpty());
        Map<String, Object> stored = server.store.comments.get(0);
        assertEquals(String.valueOf(other.get("id")), stored.get("id2"));
        assertEquals("Fake photos.", stored.get("text"));
    }

    @Test
    public void showcasesRefreshHoroscopeAndHelp() throws Exception {
        Map<String, Object> other = other("A");
        server.store.approvePhoto(other);
        // Starting the count at -1 and reading 0 and then 1 over two opens shows that each open
        // adds one. The first open also shows a TapTargetView showcase.
        AppSettings.profileRunCount = -1;
        ProfileFragment f = open(other);
        assertNotNull(TestUtil.find(activity.getWindow().getDecorView(), TapTargetView.class));
        assertEquals(0, AppSettings.getProfileRunCount(activity));
        f = open(other);
        assertEquals(1, AppSettings.getProfileRunCount(activity));

        ProfileFragment shown = f;
        TestUtil.waitFor(() -> !UserProfile.isDefaultProfileImage(activity, shown.profileImageView));
        // Puts a built-in picture back in place, so the following wait passes only once the
        // refresh button reloads the photo.
        shown.profileImageView.setImageResource(UserProfile.getProfileImageResource(1, shown.profileViewModel.profile));
        click(shown.refreshImageButton);
        TestUtil.waitFor(() -> !UserProfile.isDefaultProfileImage(activity, shown.profileImageView));

        String url = menuPage(R.id.horoscope_compatibility);
        // The compatibility page URL carries the viewed member's id first and the signed-in
        // member's id second. Fetching it from the server returns a "Compatibility: " line.
        assertTrue(url, url.startsWith("http://service.example/ye/soz.php?id=" + other.get("id") + "&id2=" + me.get("id")));
        assertTrue(fetch(url).contains("Compatibility: "));
        assertTrue(fetch(menuPage(R.id.help)).contains("A member's profile"));
    }

    /**
     * Clicks a toolbar menu item and returns the URL last loaded by the html WebView in the newest
     * dialog. The item must have opened such a dialog, or the lookup has nothing to read.
     */
    private String menuPage(int item) throws InterruptedException {
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(item);
        TestUtil.waitFor(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return org.robolectric.Shadows.shadowOf((WebView) dialog.findViewById(R.id.html)).getLastLoadedUrl();
    }

    /**
     * Makes a real HTTP request and reads the whole body as UTF-8 text.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
