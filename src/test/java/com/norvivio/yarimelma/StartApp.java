/*
 * Starts the server and then StartActivity, lets the main looper run once, and walks the visible
 * view tree depth-first. Each non-empty text is printed with the simple class name of its view.
 * The screen is then saved with TestUtil.screenshot.
 */
package com.norvivio.yarimelma;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as README.md says (mvn test -Dtest=StartApp): the stand-in server, then
 * StartActivity; prints the texts on the screen and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        TestUtil.server();
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The condition is already true, so waitFor idles the main looper once and returns. Work
        // posted during setup runs before the tree is printed.
        TestUtil.waitFor(() -> true);
        print(activity.getWindow().getDecorView());
        TestUtil.screenshot(activity.getWindow().getDecorView(), "app-start.png");
        System.out.println("[app] screen saved as target/app-start.png");
    }

    private static void print(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree. Texts under an invisible
        // or gone parent are skipped even when the children themselves are marked visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextView subclasses, so their labels print too. Empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[app] " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in child index order, each subtree finished before the next
            // sibling.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
