package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;
import com.norvivio.yarimelma.MainActivity;

/**
 * Bottom navigation taps: opens the item's screen with Search (the start) kept under it.
 */
public final class BottomNavSelectionListener implements NavigationBarView.OnItemSelectedListener {
    private final MainActivity activity;

    public BottomNavSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return NavigationUI.onNavDestinationSelected(item, activity.navController);
    }
}
