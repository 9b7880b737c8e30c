package com.norvivio.yarimelma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.Analytics;
import unnamed.AppSettings;
import unnamed.SplashFragment;

/** Hosts the start screens (splash, login, sign-up) in R.id.start_frame; a signed-in user passes to MainActivity. */
public class StartActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppSettings.applyLocale(base, AppSettings.getLanguage(base), true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A signed-in user goes straight to the main screen.
        if (Analytics.getInstance(this).isReady()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.start_frame, new SplashFragment()).commit();
        }
    }
}
