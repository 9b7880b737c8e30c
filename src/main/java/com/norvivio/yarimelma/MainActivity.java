/*
 * Hosts the app's main screen. When Analytics reports ready, onCreate applies a theme based on the
 * profile, sets up the toolbar and the bottom navigation with counter badges, starts ad-service
 * setup on a worker thread, and posts delayed tasks for push-token and battery work. Otherwise it
 * hands off to StartActivity. Scheduler.notificationState is the shared state: updateNotifications
 * turns its counts into badges, a summary text and a pendingAction code, and updateSubtitle and
 * navigateToPendingAction read those fields back. The lifecycle methods toggle
 * AppSettings.appActive and move the Scheduler between run mode 0 (resumed) and run mode 2
 * (stopped). The externalScreenOpen flag suspends that switch once around the battery dialog.
 */
package com.norvivio.yarimelma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norvivio.yarimelma.ui.message.MessageFragment;
import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import j$.time.LocalDateTime;
import j$.time.temporal.ChronoUnit;

import java.lang.ref.WeakReference;

import unnamed.AlertRunnable;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import unnamed.SdkManager;
import androidx.navigation.Navigation;
import unnamed.UserProfile;
import androidx.navigation.NavController;
import com.google.android.gms.tasks.OnCompleteListener;
import unnamed.BatteryOptimizer;
import unnamed.AdFlags;
import unnamed.PushSetup;
import unnamed.Hasher;
import unnamed.AppSettings;
import unnamed.AdsLog;
import unnamed.BottomNavSelectionListener;
import unnamed.TokenFetchTask;
import androidx.navigation.ui.NavigationUI;
import com.google.android.gms.tasks.Task;
import unnamed.EncounterStore;
import unnamed.AdConfig;
import com.google.android.gms.tasks.TaskCompletionSource;
import unnamed.ExecutorInitTask;
import unnamed.TextFormatter;
import unnamed.BackgroundInitTask;
import unnamed.AdsInitManager;
import com.airbnb.lottie.LottieCompositionFactory;
import unnamed.LoadingIndicator;
import unnamed.PostViewModel;
import unnamed.InitStatusBridge;
import unnamed.AdInitFlags;
import androidx.navigation.NavOptions;
import unnamed.SchedulerListener;
import androidx.appcompat.app.AppCompatActivity;
import com.airbnb.lottie.LottieDrawable;
import unnamed.TokenProvider;
import unnamed.SdkOptions;
import unnamed.SdkConfig;
import unnamed.ImageLoader;
import unnamed.DefaultAdapterFactory;
import unnamed.AdExecutors;
import unnamed.AppCallManager;
import unnamed.MessageUtils;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import unnamed.Analytics;

/**
 * As a SchedulerListener, the activity is registered in Scheduler.activityListener by the delayed
 * task in onResume, and unregistered in onStop.
 */
public class MainActivity extends AppCompatActivity implements SchedulerListener {
    /**
     * Stays null until onCreate reaches the navigation setup. onNewIntent checks it so that it
     * does not navigate before then.
     */
    public NavController navController;
    /**
     * Starts true and is only read in onResume's delayed task. While it is true, that task also
     * calls Scheduler.scheduleTask.
     */
    public boolean firstResume = true;
    public BottomNavigationView bottomNav;
    public Toolbar toolbar;
    /**
     * Built by updateNotifications: first a comma-separated list of the new counts, later wrapped
     * with a leading space and the footer text. updateSubtitle shows it when no other subtitle is
     * given.
     */
    public String notificationSummary = "";
    /**
     * Code for where a tap on the toolbar or subtitle leads: "nmc", "nic", "nvc", "nec", "id2",
     * "gpr" or "gst". navigateToPendingAction dispatches on it, and an empty or unknown value
     * leads nowhere.
     */
    public String pendingAction = "";
    /**
     * Loaded in onCreate. The worker thread reads its locationCode, so it must be assigned before
     * that thread starts.
     */
    public UserProfile currentUser;
    /**
     * Created and registered at most once per activity instance, by whichever of onStop or
     * onDestroy first finds it null.
     */
    public SchedulerReceiver schedulerReceiver;
    /**
     * Static, so the five-minute throttle on the in-app alert in updateNotifications holds across
     * activity instances.
     */
    public static LocalDateTime lastNotifiedAt;

    @Override
    public final void attachBaseContext(final Context base) {
        // Wraps the base context in the stored language before anything else runs, so every
        // resource lookup in this activity resolves in that locale.
        super.attachBaseContext(AppSettings.applyLocale(base, AppSettings.getLanguage(base), true));
    }

    @Override
    @SuppressLint({"ResourceType", "SetTextI18n", "BatteryLife"})
    public final void onCreate(final Bundle savedInstanceState) {
        // Setup runs inside a try. An exception ends it silently, but the readiness check after
        // the catch still runs and can post the badge refresh and handle the launch intent.
        try {
            // The splash screen is installed before super.onCreate and setContentView. API 31+
            // uses the modern variant, which installSplashScreen picks itself.
            SplashScreen.installSplashScreen(this);
            // Readiness picks one of two paths. When ready, the full main screen is built. When
            // not ready, the else branch below finishes this activity and starts StartActivity.
            Analytics analytics = Analytics.getInstance(getApplicationContext());
            if (analytics.isReady()) {
                AppSettings.appActive = true;
                // API 28 and later use the activity methods to show over the lock screen and wake
                // the display. Older versions set the equivalent window flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setShowWhenLocked(true);
                    setTurnScreenOn(true);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
                // The running versionCode, read from the package manager, is compared with the
                // stored value from AppSettings.getVrs.
                @SuppressLint("InlinedApi")
                int vrs = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                int vrsS = AppSettings.getVrs(getApplicationContext());
                // A stored version above 0 that differs from the running one resets the main run
                // count to -1. The delayed task then prompts for battery exemption at counts -1, 0
                // and 1, which means on the next three launches after an update.
                if (vrsS > 0 && vrs != vrsS)
                    AppSettings.setMainRunCount(getApplicationContext(), -1);
                AppSettings.vrsCache = vrs;
                if (Analytics.getInstance(getApplicationContext()) != null)
                    Analytics.instance.setInt(vrs, "vrs", "custom");
                // A negative cached view id is replaced with 1.
                if (AppSettings.getViewIdCached(getApplicationContext()) < 0)
                    AppSettings.setViewId(getApplicationContext(), 1);
                // The stored notification sound and Alo values are copied into static fields so
                // that other code can read them without going through the settings store.
                AppSettings.notificationSound = AppSettings.getNotificationSound(getApplicationContext());
                AppSettings.aloCache = AppSettings.getAlo(getApplicationContext());
                currentUser = UserProfile.loadCurrent(this);
                // The theme must be set before super.onCreate and setContentView so that the
                // inflated views pick it up. Gender code "K" selects the red theme (themeId 1),
                // and any other non-null code selects green (themeId 0). With no profile or a null
                // code, the manifest theme stays and themeApplied stays false, so getTheme tries
                // again later.
                if (currentUser != null && currentUser.genderCode != null) {
                    if (currentUser.genderCode.equals("K")) {
                        setTheme(R.style.RedTheme_NoActionBar);
                        AppSettings.themeId = 1;
                    } else {
                        setTheme(R.style.GreenTheme_NoActionBar);
                        AppSettings.themeId = 0;
                    }
                    // A true themeApplied tells getTheme the theme is already chosen, so it skips
                    // reapplying it.
                    AppSettings.themeApplied = true;
                }
                // super.onCreate runs only after the theme choice. initAdSdk follows it on this
                // path and on the not-ready path alike.
                super.onCreate(savedInstanceState);
                initAdSdk();
                View contentView = getLayoutInflater().inflate(R.layout.activity_main, null);
                // Keeping the root view's screen-on flag holds the display awake while this
                // activity is visible.
                contentView.setKeepScreenOn(true);
                setContentView(contentView);
                // The toolbar field is assigned only here, when no support action bar exists yet.
                // The click listener set further down relies on it.
                if (getSupportActionBar() == null) {
                    toolbar = findViewById(R.id.toolbar);
                    getDelegate().setSupportActionBar(toolbar);
                }
                bottomNav = findViewById(R.id.nav_view);
                bottomNav.setFitsSystemWindows(true);
                // A null tint list keeps each menu icon's own colors instead of tinting them with
                // the theme.
                bottomNav.setItemIconTintList(null);
                // The first child of the bottom navigation is its menu view. Items at indexes 1, 2
                // and 4 each get a counter overlay. updateNotifications and updateProfileBadge
                // find these overlays by the same indexes and the ids menu_counter and
                // menu_background, so the three places must stay in step.
                ViewGroup bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
                BottomNavigationItemView messagesButtonMenuItem = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);
                View messagesCounterView = LayoutInflater.from(this).inflate(R.layout.menu_item_counter, bottomNavigationMenuView, false);
                messagesButtonMenuItem.addView(messagesCounterView);
                BottomNavigationItemView visitorsButtonMenuItem = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(2);
                View visitorsCounterView = LayoutInflater.from(this).inflate(R.layout.menu_item_counter, bottomNavigationMenuView, false);
                visitorsButtonMenuItem.addView(visitorsCounterView);
                BottomNavigationItemView profileButtonMenuItem = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(4);
                View profileCounterView = LayoutInflater.from(this).inflate(R.layout.menu_item_counter, bottomNavigationMenuView, false);
                profileButtonMenuItem.addView(profileCounterView);
                navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                // NavigationUI links the menu to the destinations. The next call replaces the
                // item-selected listener that NavigationUI installed, so taps on items go through
                // BottomNavSelectionListener.
                NavigationUI.setupWithNavController(bottomNav, navController);
                bottomNav.setOnItemSelectedListener(new BottomNavSelectionListener(this));
                TextView titleView = findViewById(R.id.toolbar_title);
                titleView.setText(R.string.menu_search);
                // A tap anywhere on the toolbar follows the current pendingAction through
                // navigateToPendingAction.
                toolbar.setOnClickListener(view -> navigateToPendingAction(MainActivity.this));
                // Clears the scheduler's notification state before the first badge refresh reads
                // it.
                Scheduler.notificationState.resetState();
                // Ad-service setup and the device id run off the main thread. The thread does
                // nothing if the activity is no longer active when it starts.
                new Thread() {
                    @Override
                    public void run() {
                        if (getApplicationContext() != null && AppSettings.appActive) {
                            // Every break out of this labeled block jumps to the device id
                            // assignment, so the id is still generated when ad setup is skipped or
                            // already running.
                            initAds:
                            {
                                // Users whose locationCode is 1 skip ad setup entirely.
                                if (currentUser.locationCode != 1) {
                                    Context applicationContext = getApplicationContext();
                                    EmptyInitCallback initCallback = new EmptyInitCallback();
                                    AdsInitManager adsManager = AdsInitManager.getInstance();
                                    // Only the first caller starts the initialization, later ones only queue their listener.
                                    synchronized (adsManager.listenerLock) {
                                        if (adsManager.initializing) {
                                            adsManager.pendingListeners.add(initCallback);
                                            break initAds;
                                        }
                                        if (adsManager.initialized) {
                                            adsManager.getInitializationStatus();
                                            break initAds;
                                        }
                                        adsManager.initializing = true;
                                        adsManager.pendingListeners.add(initCallback);
                                    }
                                    if (applicationContext == null) {
                                        throw new IllegalArgumentException("Context cannot be null.");
                                    }
                                    // settingLock serializes service setup. A RemoteException from
                                    // binding the listener bridge or the adapter factory is only
                                    // logged, and flag setup and thread choice still run.
                                    synchronized (adsManager.settingLock) {
                                        try {
                                            adsManager.ensureService(applicationContext);
                                            adsManager.service.setInitListener(new InitStatusBridge(adsManager));
                                            adsManager.service.setAdapterFactory(new DefaultAdapterFactory());
                                        } catch (RemoteException e) {
                                            AdsLog.error("MobileAdsSettingManager initialization failed", e);
                                        }
                                        // The flags must be initialized before the flag reads in
                                        // the block below.
                                        AdFlags.initialize(applicationContext);
                                        chooseThread:
                                        {
                                            // The thread is chosen from two switches and the
                                            // stored flag. With backgroundInit and the flag both
                                            // true, setup goes to the background executor. With
                                            // executorInit and the flag true, it goes to the
                                            // lightweight executor. Otherwise it runs on this
                                            // worker thread. For example, backgroundInit false,
                                            // executorInit true and the flag true lead to the
                                            // lightweight executor.
                                            if ((Boolean) AdInitFlags.backgroundInit.getValue()) {
                                                if ((Boolean) AdConfig.instance.flagStore.read(AdFlags.backgroundInitFlag)) {
                                                    AdsLog.info("Initializing on bg thread");
                                                    AdExecutors.background.execute(new BackgroundInitTask(adsManager, applicationContext));
                                                    break chooseThread;
                                                }
                                            }
                                            if ((Boolean) AdInitFlags.executorInit.getValue()) {
                                                if ((Boolean) AdConfig.instance.flagStore.read(AdFlags.backgroundInitFlag)) {
                                                    AdExecutors.lightweight.execute(new ExecutorInitTask(adsManager, applicationContext));
                                                } else {
                                                    AdsLog.info("Initializing on calling thread");
                                                    adsManager.initializeOnCallingThread(applicationContext);
                                                }
                                            } else {
                                                AdsLog.info("Initializing on calling thread");
                                                adsManager.initializeOnCallingThread(applicationContext);
                                            }
                                        }
                                    }
                                }
                            }
                            // The device id is generated whenever the outer check passed,
                            // whichever ad path was taken.
                            AppSettings.deviceId = Hasher.generateId();
                        }
                    }
                }.start();
                // The activity is captured for BatteryOptimizer.requestIgnore, which runs inside
                // the delayed runnable.
                final Activity host = this;
                Handler handler = new Handler(Looper.getMainLooper());
                final Runnable r = new Runnable() {
                    public void run() {
                        if (getApplicationContext() != null) {
                            // A push token is requested only when Fbm is 1 and no Fbt is stored
                            // yet.
                            if (AppSettings.getFbm(getApplicationContext()) == 1 && AppSettings.getFbt(getApplicationContext()).isEmpty()) {
                                PushSetup.initialize(getApplicationContext());
                                // Takes the token from the instance id when present, otherwise fetches it on the messaging executor.
                                FirebaseMessaging messaging = FirebaseMessaging.getInstance();
                                TokenProvider tokenProvider = messaging.tokenProvider;
                                Task tokenTask;
                                if (tokenProvider != null) {
                                    tokenTask = tokenProvider.getTokenTask();
                                } else {
                                    TaskCompletionSource<String> taskSource = new TaskCompletionSource<>();
                                    messaging.fetchExecutor.execute(new TokenFetchTask(messaging, 1, taskSource));
                                    tokenTask = taskSource.getTask();
                                }
                                // A failed task is ignored. A non-null token that differs from the
                                // stored Fbt is kept in AppSettings.fbTag, sent to Analytics as
                                // "fbt" and marked through setFbCustom.
                                tokenTask.addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(final Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        String fbTag = task.getResult();
                                        if (fbTag != null && !fbTag.equals(AppSettings.getFbt(getApplicationContext()))) {
                                            Context context = getApplicationContext();
                                            AppSettings.fbTag = fbTag;
                                            if (Analytics.getInstance(context) != null)
                                                Analytics.instance.setString("fbt", fbTag, "custom");
                                            AppSettings.setFbCustom(getApplicationContext(), true);
                                        }
                                    }
                                });
                            }
                            // The battery prompt and the call manager update run only if the
                            // activity is still active when the 10-second delay ends.
                            if (AppSettings.appActive) {
                                int mainRunCount = AppSettings.getMainRunCount(getApplicationContext());
                                // Prompts when the count is below 2 or is a multiple of 20 above
                                // 2. Counts -1, 0 and 1 prompt, 2 through 19 do not, and 20, 40
                                // and so on do. After a prompt the count goes up by one, for
                                // example from 20 to 21.
                                if (mainRunCount < 2 || (mainRunCount > 2 && mainRunCount % 20 == 0)) {
                                    // externalScreenOpen makes the next onStop and onResume skip scheduler
                                    // work while the battery dialog covers the activity. onResume
                                    // clears the flag again.
                                    AppSettings.externalScreenOpen = true;
                                    BatteryOptimizer.requestIgnore(host);
                                    AppSettings.setMainRunCount(getApplicationContext(), mainRunCount + 1);
                                }
                                AppCallManager.update(getApplicationContext(), false);
                            }
                        }
                    }
                };
                // The runnable runs on the main looper ten seconds after onCreate.
                handler.postDelayed(r, 10000L);
            } else {
                // Not ready: this activity finishes and StartActivity opens. super.onCreate must
                // still be called, and the return skips the badge refresh below.
                finish();
                startActivity(new Intent(this, StartActivity.class));
                super.onCreate(savedInstanceState);
                initAdSdk();
                return;
            }
        } catch (Exception e) {
        }
        // Readiness is checked again outside the try. The badges are refreshed 750 ms later, and
        // the launch intent is handled through onNewIntent, so launch extras follow the same path
        // as intents delivered later.
        Analytics analytics = Analytics.getInstance(getApplicationContext());
        if (analytics.isReady()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    updateNotifications();
                }
            };
            handler.postDelayed(r, 750);
            onNewIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Replaces the overflow icon with a looping Lottie animation. The composition loads
        // asynchronously from a raw resource under the cache key "rawRes_" plus the resource id,
        // and the toolbar is updated when it arrives. Errors while starting the load are
        // swallowed, and the default icon then stays.
        try {
            Context context = getApplicationContext();
            String animationJson = "rawRes_" + R.raw.overflow_menu;
            WeakReference<Context> weakRef = new WeakReference<Context>(context);
            Context appContext = context.getApplicationContext();
            LottieCompositionFactory.fromRawRes(appContext, R.raw.overflow_menu, animationJson).addListener(result -> {
                LottieDrawable overflowDrawable = new LottieDrawable();
                overflowDrawable.setComposition(result);
                overflowDrawable.setRepeatCount(LottieDrawable.INFINITE);
                overflowDrawable.playAnimation();
                // The bounds are 1.6 times the intrinsic size. A 24 by 24 composition becomes 38
                // by 38, because 38.4 is truncated by the int cast.
                overflowDrawable.setBounds(0, 0, (int) (overflowDrawable.getIntrinsicWidth() * 1.6f), (int) (overflowDrawable.getIntrinsicHeight() * 1.6f));
                toolbar.setOverflowIcon(overflowDrawable);
            });
        } catch (Exception ignored) {
        }
        // Returning true displays the menu, although no items are added here.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public void onOptionsMenuClosed(final Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Returning false leaves every item selection to the framework or to fragments.
        return false;
    }

    @Override
    public final void finish() {
        // After finishing, the pop animations that the Navigation ActivityNavigator placed in the
        // extras are applied. -1 means absent and becomes 0 (no animation) when only one is set.
        // For example, popEnter set to some animation and popExit at -1 gives that animation
        // paired with 0.
        super.finish();
        Intent intent = getIntent();
        if (intent != null) {
            int popEnterAnim = intent.getIntExtra("android-support-navigation:ActivityNavigator:popEnterAnim", -1);
            int popExitAnim = intent.getIntExtra("android-support-navigation:ActivityNavigator:popExitAnim", -1);
            if (popEnterAnim != -1 || popExitAnim != -1)
                overridePendingTransition(popEnterAnim == -1 ? 0 : popEnterAnim, popExitAnim == -1 ? 0 : popExitAnim);
        }
    }

    @Override
    public final void onDestroy() {
        // The scheduler receiver is registered here too, in case onStop did not already do so.
        super.onDestroy();
        if (schedulerReceiver == null) {
            schedulerReceiver = new SchedulerReceiver();
            SchedulerReceiver.registerActions(getApplicationContext(), schedulerReceiver);
            SchedulerReceiver.setReceiverEnabled(getApplicationContext(), true);
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Intents that arrive before navigation is set up are ignored.
        if (navController == null)
            return;
        // A relaunch from the recent-apps list carries the original extras again. Skipping it
        // prevents navigating a second time to an old target.
        boolean fromHistory = (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
        if (fromHistory)
            return;
        Bundle bundle = intent.getExtras();
        // The "act" value maps to a code from 0 to 5. Any other value leaves the code at -1, and
        // the switch below does nothing.
        if (bundle != null && bundle.containsKey("act")) {
            String action = bundle.getString("act");
            final int id2Action = 0;
            final int necAction = 1;
            final int nicAction = 2;
            final int nmcAction = 3;
            final int nvcAction = 4;
            int actionCode = -1;
            switch (action) {
                case "id2":
                    actionCode = id2Action;
                    break;
                case "nec":
                    actionCode = necAction;
                    break;
                case "nic":
                    actionCode = nicAction;
                    break;
                case "nmc":
                    actionCode = nmcAction;
                    break;
                case "nvc":
                    actionCode = nvcAction;
                    break;
                case "upd":
                    actionCode = 5;
                    break;
            }
            switch (actionCode) {
                case id2Action:
                    // Needs a "usr" extra holding a UserProfile. The user is placed in the shared
                    // PostViewModel before navigating, so the profile screen can read it, and the
                    // scheduler's userTarget is cleared.
                    if (bundle.containsKey("usr")) {
                        UserProfile user = (UserProfile) bundle.get("usr");
                        Bundle params = new Bundle();
                        params.putInt("id2", user.userId);
                        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
                        PostViewModel postViewModel = viewModelProvider.get(PostViewModel.class);
                        postViewModel.selectedUser.setValue(user);
                        Scheduler.notificationState.userTarget = null;
                        navController.navigate(R.id.nav_profile, params, null);
                    }
                    break;
                case necAction:
                    // Each count case clears the scheduler's matching changed flag before opening
                    // the list for it.
                    Scheduler.notificationState.encountersChanged = false;
                    navController.navigate(R.id.nav_encounters, null, null);
                    break;
                case nicAction:
                    Scheduler.notificationState.invitationsChanged = false;
                    navController.navigate(R.id.nav_invitations, null, null);
                    break;
                case nmcAction:
                    Scheduler.notificationState.messagesChanged = false;
                    navController.navigate(R.id.nav_messages, null, null);
                    break;
                case nvcAction:
                    Scheduler.notificationState.visitorsChanged = false;
                    navController.navigate(R.id.nav_visitors, null, null);
                    break;
                case 5:
                    // Setting Vr2 to Integer.MAX_VALUE makes getVrs < getVr2 true for any
                    // installed version below that value, so updateSubtitle then shows the
                    // version_old2 advice. The store page for this package opens next.
                    AppSettings.setVr2(getApplicationContext(), Integer.MAX_VALUE);
                    Intent iMarket = new Intent(Intent.ACTION_VIEW);
                    iMarket.setData(Uri.parse("market://details?id=com.norvivio.yarimelma"));
                    startActivity(iMarket);
                    break;
            }
        }
    }

    @Override
    public final void onResume() {
        // appActive is set again here because onPause and onStop clear it.
        AppSettings.appActive = true;
        super.onResume();
        // Clearing themeApplied makes the getTheme call below reapply the theme from the current profile,
        // in case the gender code changed.
        AppSettings.themeApplied = false;
        // With themeApplied cleared, this getTheme call reloads the profile and reapplies the
        // theme that matches its gender code.
        getTheme();
        // externalScreenOpen means the activity is returning from the battery dialog. The flag is reset and
        // scheduler work is skipped once.
        if (AppSettings.externalScreenOpen) {
            AppSettings.externalScreenOpen = false;
            return;
        }
        // Scheduler work waits 2.5 seconds after each resume, and the check inside the runnable
        // drops it if the screen was already left.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen was left within the delay, so onStop's mode 2 stays.
                if (getApplicationContext() != null && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    Scheduler.activityListener = MainActivity.this;
                    // Run mode 0 is the foreground mode. A sync is marked due and stats are sent.
                    // The task is scheduled again only while firstResume is true.
                    Scheduler.setRunMode(getApplicationContext(), 0);
                    Scheduler.syncDue = true;
                    Scheduler.sendStats(getApplicationContext(), 0);
                    if (firstResume)
                        Scheduler.scheduleTask(getApplicationContext());
                }
            }
        };
        handler.postDelayed(r, 2500L);
    }

    @Override
    public final void onPause() {
        // Clearing appActive makes the delayed tasks and updateNotifications skip their work while
        // the activity is not in front.
        AppSettings.appActive = false;
        super.onPause();
    }

    @Override
    public final void onStop() {
        AppSettings.appActive = false;
        super.onStop();
        // Returns early while the battery dialog is covering the screen, so run mode and the
        // receiver stay as they were.
        if (AppSettings.externalScreenOpen)
            return;
        // Leaving the screen marks a sync due, sends stats, sets skipNext, detaches this listener
        // and switches the scheduler to run mode 2 before scheduling the task. It then registers
        // the receiver once.
        Scheduler.syncDue = true;
        Scheduler.sendStats(getApplicationContext(), 0);
        Scheduler.skipNext = true;
        Scheduler.activityListener = null;
        Scheduler.setRunMode(getApplicationContext(), 2);
        Scheduler.scheduleTask(getApplicationContext());
        if (schedulerReceiver == null) {
            schedulerReceiver = new SchedulerReceiver();
            SchedulerReceiver.registerActions(getApplicationContext(), schedulerReceiver);
            SchedulerReceiver.setReceiverEnabled(getApplicationContext(), true);
        }
    }

    @Override
    public final void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // The image cache is dropped at every trim level.
        ImageLoader.clearCache();
    }

    @Override
    public final void onBackPressed() {
        // On the search destination, Back finishes the activity. Everywhere else the default
        // handling pops the back stack.
        if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == R.id.nav_search)
            finish();
        else
            super.onBackPressed();
    }

    @Override
    public final Resources.Theme getTheme() {
        // The framework calls getTheme often. The themeApplied guard limits the profile load and
        // style application to the first call after onResume clears the flag, or to calls while no
        // profile with a gender code exists.
        Resources.Theme theme = super.getTheme();
        if (!AppSettings.themeApplied) {
            UserProfile currentUser = UserProfile.loadCurrent(this);
            if (currentUser != null && currentUser.genderCode != null) {
                if (currentUser.genderCode.equals("K")) {
                    theme.applyStyle(R.style.RedTheme_NoActionBar, true);
                    AppSettings.themeId = 1;
                } else {
                    theme.applyStyle(R.style.GreenTheme_NoActionBar, true);
                    AppSettings.themeId = 0;
                }
                AppSettings.themeApplied = true;
            }
        }
        return theme;
    }

    public final void initAdSdk() {
        // A config is built with enabled set on every call, but only the first call stores it. The
        // checks before and inside the lock ensure that only one SdkManager instance is ever
        // created, even across threads.
        SdkOptions builder = new SdkOptions();
        SdkConfig requestConfiguration = new SdkConfig(this, builder);
        requestConfiguration.enabled = true;
        // Creates the shared instance only once (double-checked locking).
        if (SdkManager.instance == null) {
            synchronized (SdkManager.lock) {
                if (SdkManager.instance == null) {
                    SdkManager.instance = new SdkManager(requestConfiguration);
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateNotifications() {
        // Requires bottomNav from onCreate, which is why it runs from a delayed post. Each
        // published total is the new count plus the scheduler's total. For example, two new
        // visitors and a total of one give 3 in EncounterStore.visitorCount.
        boolean displayInArabic = AppSettings.isArabic(getApplicationContext());
        notificationSummary = "";
        UserProfile user = UserProfile.loadCurrent(this);
        ViewGroup bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        Integer totalVisitors = Scheduler.notificationState.newVisitorCount + Scheduler.notificationState.visitorTotal;
        EncounterStore.visitorCount.setValue(totalVisitors);
        Integer totalMessages = Scheduler.notificationState.newMessageCount;
        EncounterStore.messageCount.setValue(totalMessages);
        Integer totalInvitations = Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal;
        EncounterStore.invitationCount.setValue(totalInvitations);
        Integer totalEncounters = Scheduler.notificationState.newEncounterCount + Scheduler.notificationState.encounterTotal;
        EncounterStore.encounterCount.setValue(totalEncounters);
        View messagesMenuItem = bottomNavigationMenuView.getChildAt(1);
        TextView counterTextView = messagesMenuItem.findViewById(R.id.menu_counter);
        // The messages item sums new messages and invitations, and is hidden when both are 0 or
        // less. For example, 0 new messages, 1 new invitation and an invitation total of 2 show
        // the counter 3.
        if (Scheduler.notificationState.newMessageCount <= 0 && Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal <= 0) {
            counterTextView.setText("");
            messagesMenuItem.findViewById(R.id.menu_background).clearAnimation();
            messagesMenuItem.findViewById(R.id.menu_background).setVisibility(View.GONE);
        } else {
            counterTextView.setText(TextFormatter.formatCount(Scheduler.notificationState.newMessageCount + Scheduler.notificationState.newInvitationCount + Scheduler.notificationState.invitationTotal, displayInArabic));
            // The Lottie background is set and shown only when it changes from GONE to visible, so
            // a running animation is not restarted on every refresh.
            if (messagesMenuItem.findViewById(R.id.menu_background).getVisibility() == View.GONE) {
                ((LottieAnimationView) messagesMenuItem.findViewById(R.id.menu_background)).setAnimation("hearth_yellow.json");
                messagesMenuItem.findViewById(R.id.menu_background).setVisibility(View.VISIBLE);
            }
            // pendingAction follows a priority: messages first ("nmc"), then invitations ("nic"),
            // visitors ("nvc") and encounters ("nec"). A later kind is chosen only while the
            // summary is still empty. When no count is positive, pendingAction keeps its previous
            // value.
            if (totalMessages > 0) {
                pendingAction = "nmc";
                // The singular or plural string is chosen by whether the count exceeds 1. Two new
                // messages and one invitation produce "2 <new messages>, 1 <new invitation>, ".
                notificationSummary = TextFormatter.formatCount(totalMessages, displayInArabic) + " " + (totalMessages > 1 ? getString(R.string.new_messages) : getString(R.string.new_message)) + ", ";
            }
            if (TextUtils.isEmpty(notificationSummary))
                pendingAction = "nic";
            if (totalInvitations > 0)
                notificationSummary += TextFormatter.formatCount(totalInvitations, displayInArabic) + " " + (totalInvitations > 1 ? getString(R.string.new_invitations) : getString(R.string.new_invitation)) + ", ";
        }
        View visitorsMenuItem = bottomNavigationMenuView.getChildAt(2);
        counterTextView = visitorsMenuItem.findViewById(R.id.menu_counter);
        if (Scheduler.notificationState.newVisitorCount + Scheduler.notificationState.visitorTotal <= 0 && Scheduler.notificationState.newEncounterCount + Scheduler.notificationState.encounterTotal <= 0) {
            counterTextView.setText("");
            visitorsMenuItem.findViewById(R.id.menu_background).clearAnimation();
            visitorsMenuItem.findViewById(R.id.menu_background).setVisibility(View.GONE);
        } else {
            counterTextView.setText(TextFormatter.formatCount(Scheduler.notificationState.newVisitorCount + Scheduler.notificationState.visitorTotal + Scheduler.notificationState.newEncounterCount + Scheduler.notificationState.encounterTotal, displayInArabic));
            if (visitorsMenuItem.findViewById(R.id.menu_background).getVisibility() == View.GONE) {
                ((LottieAnimationView) visitorsMenuItem.findViewById(R.id.menu_background)).setAnimation("hearth_yellow.json");
                visitorsMenuItem.findViewById(R.id.menu_background).setVisibility(View.VISIBLE);
            }
            if (totalVisitors > 0) {
                if (TextUtils.isEmpty(notificationSummary))
                    pendingAction = "nvc";
                notificationSummary += TextFormatter.formatCount(totalVisitors, displayInArabic) + " " + (totalVisitors > 1 ? getString(R.string.new_visitors) : getString(R.string.new_visitor)) + ", ";
            }
            if (totalEncounters > 0) {
                if (TextUtils.isEmpty(notificationSummary))
                    pendingAction = "nec";
                notificationSummary += TextFormatter.formatCount(totalEncounters, displayInArabic) + " " + (totalEncounters > 1 ? getString(R.string.new_encounters) : getString(R.string.new_encounter)) + ", ";
            }
        }
        if (!notificationSummary.equals("")) {
            // The trailing separator is removed. notificationText then becomes the header, the
            // summary, the footer and a final period.
            int pos = notificationSummary.lastIndexOf(", ");
            if (pos >= 0)
                notificationSummary = notificationSummary.substring(0, pos);
            Scheduler.notificationState.notificationText = getString(R.string.notification_head) + " " + notificationSummary + " " + getString(R.string.notification_foot) + ".";
        }
        // Passing -1 as badgeCount means the profile badge depends only on the profile's own
        // fields.
        updateProfileBadge(user, displayInArabic, -1);
        if (getApplicationContext() != null && AppSettings.appActive) {
            // In-app alerts appear only for users whose notificationCode is 1. A pending
            // defaultNotificationText takes priority over the count summary.
            if (user.notificationCode == 1) {
                if (!Scheduler.notificationState.defaultNotificationText.isEmpty()) {
                    View contentLayout = findViewById(android.R.id.content);
                    // customAlert shows an update prompt that stays until dismissed and marks Vr2
                    // as maximal, so the subtitle also advises updating. Otherwise a plain alert
                    // shows for 9000 ms.
                    if (Scheduler.notificationState.customAlert) {
                        AppSettings.setVr2(getApplicationContext(), Integer.MAX_VALUE);
                        Snackbar updateAppSnackBar = Snackbar.make(contentLayout, Scheduler.notificationState.defaultNotificationText, BaseTransientBottomBar.LENGTH_INDEFINITE);
                        updateAppSnackBar.setAction(R.string.update_app, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                Intent iMarket = new Intent(Intent.ACTION_VIEW);
                                iMarket.setData(Uri.parse("market://details?id=com.norvivio.yarimelma"));
                                startActivity(iMarket);
                            }
                        });
                        updateAppSnackBar.show();
                    } else {
                        final Snackbar alertSnackbar = Snackbar.make(contentLayout, Scheduler.notificationState.defaultNotificationText, 9000);
                        // With a target user, the selection is placed in the shared PostViewModel,
                        // a tap on the snackbar text opens that profile, and pendingAction becomes
                        // "id2" so that a toolbar tap goes there as well.
                        if (Scheduler.notificationState.userTarget != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id2", Scheduler.notificationState.userTarget.userId);
                            ViewModelProvider viewModelProvider = new ViewModelProvider(this);
                            PostViewModel postViewModel = viewModelProvider.get(PostViewModel.class);
                            postViewModel.selectedUser.setValue(Scheduler.notificationState.userTarget);
                            alertSnackbar.setAction(R.string.close, new ProfileAlertDismissListener(alertSnackbar));
                            TextView textView = alertSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    navController.navigate(R.id.nav_profile, bundle, null);
                                    alertSnackbar.dismiss();
                                }
                            });
                            pendingAction = "id2";
                        } else {
                            alertSnackbar.setAction(R.string.close, new AlertDismissListener(alertSnackbar));
                        }
                        alertSnackbar.show();
                    }
                } else if (!Scheduler.notificationState.notificationText.isEmpty()) {
                    // A missing timestamp counts as Long.MAX_VALUE minutes, so the first summary
                    // alert always shows. After that, an alert shows only when more than 5 whole
                    // minutes have passed. After 4 minutes it is skipped, and after 6 it shows and
                    // resets the timestamp.
                    long lastNotificationMinutes = lastNotifiedAt == null ? Long.MAX_VALUE : ChronoUnit.MINUTES.between(lastNotifiedAt, LocalDateTime.now());
                    if (lastNotificationMinutes > 5) {
                        lastNotifiedAt = LocalDateTime.now();
                        String alertText = Scheduler.notificationState.notificationText;
                        synchronized (MessageUtils.class) {
                            runOnUiThread(new AlertRunnable(this, alertText));
                        }
                    }
                }
            }
            // A location change shows the licence message until it is closed.
            if (Scheduler.notificationState.locationChanged) {
                View contentLayout = findViewById(android.R.id.content);
                Snackbar licenceUpdateSnackBar = Snackbar.make(contentLayout, contentLayout.getResources().getText(R.string.new_licence_message), BaseTransientBottomBar.LENGTH_INDEFINITE);
                licenceUpdateSnackBar.setAction(R.string.close, new LicenceMessageDismissListener(licenceUpdateSnackBar));
                licenceUpdateSnackBar.show();
            }
            // The battery hint appears only when no other alert is pending, the run count is
            // positive and a multiple of 4, and the app is still subject to battery optimization.
            // Raising the count from 4 to 5 keeps it from showing again before count 8.
            if (Scheduler.notificationState.defaultNotificationText.isEmpty() && !Scheduler.notificationState.locationChanged) {
                int mainRunCount = AppSettings.getMainRunCount(getApplicationContext());
                if (mainRunCount > 0 && mainRunCount % 4 == 0) {
                    if (!BatteryOptimizer.isIgnoringOptimizations(this)) {
                        AppSettings.setMainRunCount(getApplicationContext(), mainRunCount + 1);
                        View contentLayout = findViewById(android.R.id.content);
                        Snackbar batteryHintSnackBar = Snackbar.make(contentLayout, contentLayout.getResources().getText(R.string.background_permission_link), BaseTransientBottomBar.LENGTH_INDEFINITE);
                        batteryHintSnackBar.setAction(R.string.click, new View.OnClickListener() {
                            public void onClick(final View view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        batteryHintSnackBar.show();
                    }
                }
            }
            // After notificationText has been built, the summary is turned into its subtitle form:
            // a leading space, a period after an "id2" alert, then the footer and a final period.
            if (!notificationSummary.equals("")) {
                if (pendingAction.equals("id2"))
                    notificationSummary += ".";
                notificationSummary = " " + notificationSummary + " " + getString(R.string.notification_foot) + ".";
            }
        }
    }

    // The toolbar's licensed-user badge, shown on a licensed user's profile.
    public final LoadingIndicator getLoadingIndicator() {
        // A new wrapper around the same badge view is built on each call.
        return new LoadingIndicator(findViewById(R.id.licensed_badge));
    }

    public final void updateSubtitle(String subtitleText, boolean skipNotifications) {
        TextView subtitle = findViewById(R.id.toolbar_subtitle);
        // The message button is refreshed on every call, including calls that return at the next
        // check.
        updateMessageButton();
        // While the toolbar image is visible, the subtitle is left as it is and the marquee setup
        // at the end is skipped too.
        if (findViewById(R.id.toolbar_image).getVisibility() == View.VISIBLE)
            return;
        // The subtitle is rewritten when it is empty, when it is forced, when new text is given or
        // when a summary is pending.
        if (subtitle.getText().toString().isEmpty() || skipNotifications || !subtitleText.isEmpty() || !notificationSummary.isEmpty()) {
            // With a target user, the text is cut to its first sentence. "New visit. Open now"
            // becomes "New visit.", while a period at index 0 is ignored.
            if (Scheduler.notificationState.userTarget != null && Scheduler.notificationState.userTarget.userId > 0) {
                int pos = subtitleText.indexOf(".");
                if (pos > 0)
                    subtitleText = subtitleText.substring(0, pos + 1);
            }
            // Without given text, the notification summary is used unless skipNotifications asks
            // to leave it out.
            if (subtitleText.isEmpty() && !notificationSummary.isEmpty() && !skipNotifications)
                subtitleText = notificationSummary;
            // The fallback advice is chosen as follows. If the first message's partner has
            // onlineState 0, an online hint is shown. Otherwise an incomplete profile (missing
            // image, height, job or education, or an empty email or one containing the marker
            // string) gives "gpr". A complete profile on an older version gives "gst". A complete,
            // up-to-date profile with locationCode 0 and gender "E" gets the promotion text. In
            // any other case the text stays empty.
            if (subtitleText.isEmpty()) {
                if (!EncounterStore.messagesEmpty() && EncounterStore.messages.getValue().get(0).onlineState == 0) {
                    subtitleText = getString(R.string.advice_online_user);
                } else {
                    UserProfile currentUser = UserProfile.loadCurrent(this);
                    if (currentUser.imageViewCode != 0 && currentUser.heightCode != 0 && (currentUser.jobCode >= 1 || currentUser.educationCode >= 1) && !currentUser.email.contains("yarimelma") && !currentUser.email.isEmpty()) {
                        if (AppSettings.getVrs(getApplicationContext()) < AppSettings.getVr2(getApplicationContext())) {
                            pendingAction = "gst";
                            subtitleText = getString(R.string.version_old2);
                        } else if (currentUser.locationCode == 0 && "E".equals(currentUser.genderCode)) {
                            subtitleText = getString(R.string.advice_promotion);
                        }
                    } else {
                        pendingAction = "gpr";
                        subtitleText = getString(R.string.advice_profile_empty);
                    }
                }
            }
            // Any non-empty pendingAction, including one left over from an earlier refresh, gets
            // the action_go text appended.
            if (!pendingAction.isEmpty())
                subtitleText = subtitleText + " " + getString(R.string.action_go);
            subtitle.setText(subtitleText);
            // The slide-in animation starts only when none is attached or the attached one is
            // uninitialized, so repeated updates do not restart it. Once it starts, a tap on the
            // subtitle follows pendingAction.
            if (subtitle.getAnimation() == null || !subtitle.getAnimation().isInitialized()) {
                Animation translationAnim = AppSettings.isArabic(getApplicationContext()) ?
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.subtitle_translate_ar) :
                        AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.subtitle_translate);
                subtitle.startAnimation(translationAnim);
                translationAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(final Animation animation) {
                        subtitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                navigateToPendingAction(MainActivity.this);
                            }
                        });
                    }

                    public void onAnimationEnd(final Animation animation) {
                    }

                    public void onAnimationRepeat(final Animation animation) {
                    }
                });
            }
        }
        // The marquee is configured from the final text on every path except the toolbar-image
        // return.
        MessageUtils.configureMarquee(subtitleText, subtitle, toolbar);
    }

    public final void updateMessageButton() {
        // The message list counts as showing when MessagesFragment has a pending item and the
        // toolbar title equals the messages menu label.
        boolean isMessageListShowing = MessagesFragment.pendingItem != null && ((TextView) findViewById(R.id.toolbar_title)).getText().toString().equals(getString(R.string.menu_messages));
        final ImageView newMessageButton = findViewById(R.id.new_message);
        newMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap prefers the scheduler's secondary target. It selects that user, clears the
                // target and the new-message count, hides the button and opens the message screen.
                // Otherwise it opens the message screen for the fragment's pending item, and with
                // neither present it does nothing.
                if (Scheduler.notificationState.secondaryUserTarget != null) {
                    Bundle params = new Bundle();
                    params.putInt("id2", Scheduler.notificationState.secondaryUserTarget.userId);
                    ViewModelProvider viewModelProvider = new ViewModelProvider(MainActivity.this);
                    PostViewModel postViewModel = viewModelProvider.get(PostViewModel.class);
                    postViewModel.selectedUser.setValue(Scheduler.notificationState.secondaryUserTarget);
                    Scheduler.notificationState.secondaryUserTarget = null;
                    Scheduler.notificationState.newMessageCount = 0;
                    newMessageButton.clearAnimation();
                    newMessageButton.setVisibility(View.GONE);
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).navigate(R.id.nav_message, null, null);
                } else if (MessagesFragment.pendingItem != null) {
                    Bundle params = new Bundle();
                    params.putInt("id2", MessagesFragment.pendingItem.userId);
                    ViewModelProvider viewModelProvider = new ViewModelProvider(MainActivity.this);
                    PostViewModel postViewModel = viewModelProvider.get(PostViewModel.class);
                    postViewModel.selectedUser.setValue(MessagesFragment.pendingItem);
                    Navigation.findNavController(MainActivity.this, R.id.nav_host_fragment).navigate(R.id.nav_message, null, null);
                }
            }
        });
        // The button stays hidden while the chat with the secondary target is already open, which
        // is detected when the target matches MessageFragment.partnerId and the toolbar image is
        // visible.
        boolean showingTarget = Scheduler.notificationState.secondaryUserTarget != null && Scheduler.notificationState.secondaryUserTarget.userId == MessageFragment.partnerId && findViewById(R.id.toolbar_image).getVisibility() == View.VISIBLE;
        if ((Scheduler.notificationState.newMessageCount > 0 || isMessageListShowing) && !showingTarget) {
            newMessageButton.setImageResource(R.drawable.new_message);
            // The button blinks by fading from fully opaque to transparent over 700 ms, reversing
            // without end, until clearAnimation hides it.
            Animation newMessageAnimation = new AlphaAnimation(1.0f, 0.0f);
            newMessageAnimation.setDuration(700);
            newMessageAnimation.setInterpolator(new LinearInterpolator());
            newMessageAnimation.setRepeatCount(Animation.INFINITE);
            newMessageAnimation.setRepeatMode(Animation.REVERSE);
            newMessageButton.startAnimation(newMessageAnimation);
            newMessageButton.setVisibility(View.VISIBLE);
        } else {
            newMessageButton.clearAnimation();
            newMessageButton.setVisibility(View.GONE);
        }
    }

    public final void updateProfileBadge(final UserProfile user, final Boolean displayInArabic, final int badgeCount) {
        ViewGroup bottomNavigationMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        View profileMenuItem = bottomNavigationMenuView.getChildAt(4);
        TextView counterTextView = profileMenuItem.findViewById(R.id.menu_counter);
        // The badge is hidden when the profile counts as complete: an image (or badgeCount 1), a
        // height, educationCode of 0 or more, and a jobCode of at least 1 when the gender code is
        // "E". For example, imageViewCode 0, badgeCount 1, heightCode 3, educationCode 0 and
        // gender "K" hide it. Otherwise the badge shows 1.
        if ((user.imageViewCode != 0 || badgeCount == 1) &&
                user.heightCode != 0 &&
                user.educationCode >= 0 &&
                !("E".equals(user.genderCode) && user.jobCode < 1)) {
            counterTextView.setText("");
            profileMenuItem.findViewById(R.id.menu_background).clearAnimation();
            profileMenuItem.findViewById(R.id.menu_background).setVisibility(View.GONE);
        } else {
            counterTextView.setText(TextFormatter.formatCount(1, displayInArabic));
            if (profileMenuItem.findViewById(R.id.menu_background).getVisibility() == View.GONE) {
                ((LottieAnimationView) profileMenuItem.findViewById(R.id.menu_background)).setAnimation("hearth_yellow.json");
                profileMenuItem.findViewById(R.id.menu_background).setVisibility(View.VISIBLE);
            }
        }
    }

    public static void navigateToPendingAction(final MainActivity host) {
        // A visible toolbar image means a chat is open, so a tap opens the chat partner's profile
        // regardless of pendingAction.
        if (host.findViewById(R.id.toolbar_image).getVisibility() == View.VISIBLE) {
            Bundle params = new Bundle();
            params.putInt("id2", MessageFragment.partnerId);
            Navigation.findNavController(host, R.id.nav_host_fragment).navigate(R.id.nav_profile, params, null);
        } else {
            // Every target is opened with popUpTo on the search destination (not inclusive), so
            // Back returns to search. "nic", "nvc", "nec" and "gst" clear pendingAction, while
            // "nmc", "gpr" and "id2" keep it, so later taps lead to the same place. "id2" without
            // a target user does nothing.
            switch (host.pendingAction) {
                case "id2":
                    if (Scheduler.notificationState.userTarget != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id2", Scheduler.notificationState.userTarget.userId);
                        ViewModelProvider viewModelProvider = new ViewModelProvider(host);
                        PostViewModel postViewModel = viewModelProvider.get(PostViewModel.class);
                        postViewModel.selectedUser.setValue(Scheduler.notificationState.userTarget);
                        host.navController.navigate(R.id.nav_profile, bundle, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    }
                    break;
                case "nic":
                    host.pendingAction = "";
                    host.navController.navigate(R.id.nav_invitations, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
                case "nmc":
                    host.navController.navigate(R.id.nav_messages, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
                case "nvc":
                    host.pendingAction = "";
                    host.navController.navigate(R.id.nav_visitors, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
                case "nec":
                    host.pendingAction = "";
                    host.navController.navigate(R.id.nav_encounters, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
                case "gpr":
                    host.navController.navigate(R.id.nav_profile, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
                case "gst":
                    host.pendingAction = "";
                    host.navController.navigate(R.id.nav_settings, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
                    break;
            }
        }
    }
}
