/*
 * Builds StartActivity through Robolectric's full lifecycle with native graphics and checks three
 * things: the splash fragment sits in the start frame, the header reads "Yari Melma", and each
 * login, signup, help, reminder and language control is visible. It then draws the window into
 * start.png in the build directory.
 */
package com.norvivio.yarimelma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.SplashFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {
    @Test
    public void startShowsTheSplashScreen() throws Exception {
        // setup() runs create, start and resume, so the fragment transaction and the layout are
        // finished before anything is checked. The try-with-resources block closes the controller
        // when the test ends.
        try (ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup()) {
            StartActivity activity = controller.get();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.start_frame) instanceof SplashFragment);
            assertEquals("Yari Melma", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
            // Each of these controls must be VISIBLE. A control that is only INVISIBLE or GONE
            // fails the test, and so does one missing from the layout, because getVisibility() is
            // then called on null.
            for (int id : new int[] {R.id.login, R.id.signup, R.id.help_link, R.id.password_remind, R.id.turkish_language,
                    R.id.english_language, R.id.russian_language, R.id.deutch_language, R.id.arabic_language}) {
                assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            }
            // The bitmap takes the decor view's laid-out width and height, so the lifecycle has to
            // have finished first.
            TestUtil.screenshot(activity.getWindow().getDecorView(), "start.png");
        }
    }
}
