package com.norvivio.yarimelma;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppSettings;
import unnamed.SplashFragment;

/** Hosts the start screens (splash, login, sign-up) in R.id.start_frame. */
public class StartActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(AppSettings.applyLocale(base, AppSettings.getLanguage(base), true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.start_frame, new SplashFragment()).commit();
        }
    }
}
