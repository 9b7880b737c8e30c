/*
 * Runs a periodic in-process sync with a server and turns each reply into shared static state and
 * a status-bar notification. doWork calls scheduleTask, which creates a three-thread
 * ScheduledThreadPoolExecutor and runs PeriodicTask at a fixed rate. Each tick decides whether a
 * sync is due and calls sendStats, which merges queued pendingParams into a request.
 * handleResponse passes successful non-empty bodies to processResponse, which fills
 * NotificationState and the UserProfile LiveData and then calls showNotification to post the
 * notification (runMode 1) or update the activity (runMode 0). All state sits in static fields
 * shared by the worker, the tick thread and the UI thread, and resetAll stops the executor and
 * alarms and clears the caches.
 */
package com.norvivio.yarimelma;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SchedulerListener;
import unnamed.AlarmHelper;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppSettings;
import androidx.work.WorkManager;
import unnamed.DateHelper;
import unnamed.EncounterStore;
import unnamed.Hasher;
import unnamed.ImageLoader;
import unnamed.KeyBuilder;
import androidx.lifecycle.MutableLiveData;
import unnamed.LocaleTexts;
import unnamed.LocationHelper;
import unnamed.MessageItem;
import unnamed.MessageViewModel;
import unnamed.MessagesResult;
import unnamed.MoodItem;
import unnamed.NetworkUtil;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import unnamed.Permissions;
import unnamed.ProcessCallback;
import unnamed.ProcessRequest;
import unnamed.Profession;
import unnamed.ProfileStore;
import unnamed.PushCallback;
import unnamed.PushRequest;
import unnamed.TextFormatter;
import unnamed.UnreadItem;
import unnamed.UserProfile;

/**
 * A Worker whose doWork only starts or keeps the executor-based periodic task; the syncing itself
 * happens on executor threads, outside WorkManager's control.
 */
public class Scheduler extends Worker {

    /**
     * Created by scheduleTask with three threads, and replaced whenever isExecutorActive reports
     * it as missing or shutting down. It is shut down on a run-mode change and by resetAll.
     */
    public static ScheduledThreadPoolExecutor executor;
    /**
     * Handle of the fixed-rate PeriodicTask. It is cancelled before the executor is shut down, and
     * a cancelled or done handle makes scheduleTask schedule again.
     */
    public static ScheduledFuture<?> scheduledTask;
    /**
     * Ticks since the last reload; once tickCount * jp reaches reloadInterval, the tick resets it
     * to 0 and clears the image cache.
     */
    public static int tickCount = 0;
    /**
     * Ticks since the last due sync that ran while online. In runMode 0 it decides syncDue, and it
     * is not reset on offline ticks, so the first online tick after an outage syncs.
     */
    public static int ticksSinceSync = 0;
    /**
     * Ticks since the last location window; sendStats resets it once pendingTicks * jp reaches
     * 300000 ms, e.g. after 10 ticks with jp 30000.
     */
    public static int pendingTicks = 0;
    /**
     * When set and no sync is due, a tick sends a PushRequest carrying only the "MI" entries. The
     * tick clears it once more than twice jb milliseconds have passed since lastMessageTime.
     */
    public static boolean forceSend = false;
    /**
     * These parameters are merged into each due sync, and the ones it sent (sentParams) are cleared
     * after a processed "b" response. The UI thread adds to them while the tick thread reads them.
     */
    public static Map<String, String> pendingParams = new ConcurrentHashMap<>();
    /**
     * Snapshot of pendingParams taken when a full sync request is built; processResponse removes
     * exactly these entries after a processed "b" response.
     */
    public static Map<String, String> sentParams = new HashMap<>();
    /**
     * Cast to MainActivity wherever it is used, so any listener set here must be a MainActivity;
     * when non-null it receives foreground updates and gives PeriodicTask a fallback context.
     */
    public static SchedulerListener activityListener = null;
    /**
     * User id of the last "cid" profile that became a notification target. It is reloaded from
     * "lci" before each comparison and before each full sync, where it is sent as "cid".
     */
    public static int lastCustomId = 0;
    /**
     * Sent as "id2" only when positive.
     */
    public static int secondaryId = 0;
    /**
     * Consumes exactly one tick: the next tick forces syncDue to false and then clears this flag.
     */
    public static boolean skipNext = false;
    /**
     * -1 means not yet loaded from "lsd". Mode 0 syncs by elapsed interval and updates the UI,
     * mode 1 syncs every tick and posts notifications, and mode 2 behaves like 1 for one tick and
     * then becomes 1.
     */
    public static int runMode = -1;
    /**
     * Mode the current schedule was built for. Mode 2 is recorded as 1, so the tick's switch from
     * 2 to 1 does not restart the executor.
     */
    public static int lastRunMode = -1;
    /**
     * Date of the last item in the latest "mi" array. It is sent as "lmt" and used to expire
     * forceSend.
     */
    public static String lastMessageTime = null;
    /**
     * Set by each tick. processResponse clears it after a parsed reply, whether or not "e" is
     * true, but not when parsing throws.
     */
    public static boolean syncDue = false;
    /**
     * Created lazily on the first posted notification. Later posts call cancelAll on it first, so
     * only the newest notification stays visible.
     */
    public static NotificationManagerCompat notificationHelper = null;
    /**
     * NotificationState has only static fields, so this instance carries no state of its own.
     */
    public static NotificationState notificationState = new NotificationState();

    /**
     * Constructor for Worker initialization.
     *
     * @param context The Android context.
     * @param params  The WorkerParameters containing task configuration.
     */
    public Scheduler(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Resets the application state, clearing all cached data and configurations.
     *
     * @param context The Android context.
     */
    @SuppressLint("RestrictedApi")
    public static void resetAll(Context context) {
        // A null context returns before anything is cleared. The LiveData setValue calls below
        // require this method to run on the main thread.
        if (context == null) return;

        ImageLoader.clearCache();

        // The "user" and "custom_deletable" preferences are wiped, and the login, password and run
        // counters are then written into the "custom" group so they survive the reset. The writes
        // through apply() are asynchronous.
        if (Analytics.getInstance(context) != null) {
            SharedPreferences.Editor userEditor = Analytics.context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
            userEditor.clear();
            userEditor.apply();

            SharedPreferences.Editor deletableEditor = Analytics.context.getSharedPreferences("custom_deletable", Context.MODE_PRIVATE).edit();
            deletableEditor.clear();
            deletableEditor.apply();

            Analytics.instance.setString("login_user", UserProfile.loadCurrent(context).username, "custom");
            Analytics.instance.setString("psw", UserProfile.loadCurrent(context).password, "custom");
            Analytics.instance.setInt(AppSettings.getViewIdCached(context), "view_id", "custom");
            Analytics.instance.setInt(AppSettings.getMainRunCount(context), "main_run_count", "custom");
            Analytics.instance.setInt(AppSettings.getSearchRunCount(context), "search_run_count", "custom");
            Analytics.instance.setInt(AppSettings.getProfileRunCount(context), "profile_run_count", "custom");
            Analytics.instance.setInt(AppSettings.getMessagesRunCount(context), "messages_run_count", "custom");

            // A negative cached count means it has not been loaded yet; it is read from the store
            // so the value written back is not negative.
            if (AppSettings.messageRunCount < 0 && Analytics.getInstance(context) != null) {
                AppSettings.messageRunCount = Analytics.instance.getInt("message_run_count");
            }
            Analytics.instance.setInt(AppSettings.messageRunCount, "message_run_count", "custom");

            Analytics.instance.setInt(AppSettings.getEncountersRunCount(context), "encounters_run_count", "custom");

            if (AppSettings.announcementsRunCount < 0 && Analytics.getInstance(context) != null) {
                AppSettings.announcementsRunCount = Analytics.instance.getInt("announcements_run_count");
            }
            Analytics.instance.setInt(AppSettings.announcementsRunCount, "announcements_run_count", "custom");

            // getNotificationId reads this stored "cni" back whenever the in-memory id is not
            // positive, as it is right after resetState.
            Analytics.instance.setInt(3, "cni", "custom");
        }

        // Each list is emptied in place before the LiveData is set to null, so code still holding
        // the old list object sees it empty.
        if (!EncounterStore.visitorsEmpty()) {
            EncounterStore.visitors.getValue().clear();
            EncounterStore.visitors.setValue(null);
        }
        if (!EncounterStore.invitationsEmpty()) {
            EncounterStore.invitations.getValue().clear();
            EncounterStore.invitations.setValue(null);
        }
        if (!EncounterStore.messageCountMissing()) {
            EncounterStore.setMessageCount(null);
        }
        if (!EncounterStore.visitorCountMissing()) {
            EncounterStore.setVisitorCount(null);
        }
        if (!EncounterStore.encountersEmpty()) {
            EncounterStore.encounters.getValue().clear();
            EncounterStore.encounters.setValue(null);
        }
        if (!EncounterStore.encounterCountMissing()) {
            EncounterStore.setEncounterCount(null);
        }

        // Nulling these static caches leaves later code with no cached professions, profiles,
        // moods or locale texts.
        Profession.cachedProfessions = null;
        Profession.cachedProfessionIds = null;
        ProfileStore.cachedProfiles = null;
        ProfileStore.cachedProfileIds = null;

        MoodItem.cachedMoods = null;
        MoodItem.cachedMoodIds = null;

        LocaleTexts.cities = null;
        LocaleTexts.countries = null;
        LocaleTexts.maritalStatusesK = null;
        LocaleTexts.maritalStatusesE = null;
        LocaleTexts.jobs = null;
        LocaleTexts.textCache6 = null;

        // Cancel all queued work tagged "Scheduler" on the background executor.
        WorkManager.getInstance(context).cancelAllWorkByTag("Scheduler");

        // The periodic task is cancelled with interruption before the executor is shut down, so a
        // tick in progress is interrupted and no further ticks start. Both alarm intents are
        // cancelled only if the AlarmManager and each intent exist.
        if (scheduledTask != null) scheduledTask.cancel(true);
        if (executor != null) executor.shutdown();
        if (AlarmHelper.alarmManager != null) {
            if (AlarmHelper.primaryIntent != null) AlarmHelper.alarmManager.cancel(AlarmHelper.primaryIntent);
            if (AlarmHelper.secondaryIntent != null) AlarmHelper.alarmManager.cancel(AlarmHelper.secondaryIntent);
        }

        SchedulerReceiver.setReceiverEnabled(context, false);

        // resetState does not touch urgent or uiRetryCount, so both keep their values across a
        // reset.
        NotificationState.resetState();

        AppSettings.sessionActive = false;

        // Turns off Firebase analytics collection and messaging auto-init. A later "fbm" reply
        // that differs from the stored fbm setting turns auto-init back on.
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(false);
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
    }

    /**
     * Builds and initializes a NotificationManagerCompat instance for handling notifications.
     *
     * @param ledMode         Notification mode (1 plays a sound, otherwise vibrates).
     * @param context         The Android context.
     * @param notificationKey The notification channel id.
     * @return A configured NotificationManagerCompat instance.
     */
    public static NotificationManagerCompat buildNotifier(int ledMode, Context context, String notificationKey) {
        // A channel is created only on API 26 and later; older devices get the helper without a
        // channel. Importance is DEFAULT for ledMode 0 and HIGH otherwise. Android keeps the first
        // settings created for a channel id, so a later call with another ledMode for the same key
        // does not change its sound or importance.
        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = ledMode == 0 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(notificationKey, context.getString(R.string.app_name), importance);

            if (ledMode == 1) {
                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build());
            } else {
                channel.setSound(null, null);
                channel.enableVibration(true);
                // Android reads this array as a start delay followed by alternating on and off
                // durations in milliseconds, 2800 ms in total.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            }

            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
        }
        return helper;
    }

    /**
     * Processes the response from a network request and updates notification state.
     *
     * @param runMode  The run mode (0 or 1).
     * @param context  The Android context.
     * @param typeCode The type of request ("b" or "m").
     * @param output   The JSON response as a string.
     */
    public static void processResponse(int runMode, Context context, String typeCode, String output) {
        // Any JSONException, including one from a missing "e" key or from handleMessages, abandons
        // the rest of the processing and leaves syncDue set. A reply with "e" true skips all
        // handling but still clears syncDue.
        try {
            JSONObject response = new JSONObject(output);
            if (!response.getBoolean("e")) {
                switch (typeCode) {
                    // A "b" reply first calls resetState, so every notification field that the
                    // reply does not supply is zero or empty for this round.
                    case "b":
                        // Reset notification state for a new response.
                        NotificationState.resetState();

                        // Each counter block seeds the NotificationState count from the current
                        // LiveData value and compares it and the stored label with the reply. For
                        // example, stored 2/"x" against nmc 3 sets messagesChanged and
                        // newMessageCount to 3 and updates both LiveData values. A reply of 2/"x"
                        // leaves the flag false, but the count still holds 2 for the badge sum.
                        if (response.has("nmc") && response.has("nml")) {
                            MutableLiveData<Integer> messageCountData = UserProfile.messageCount;
                            if (messageCountData == null) {
                                messageCountData.setValue(0);
                            }

                            NotificationState.newMessageCount = messageCountData.getValue();
                            if (NotificationState.newMessageCount == null) {
                                NotificationState.newMessageCount = 0;
                            }

                            MutableLiveData<String> messageLabelData = UserProfile.messageLabel;
                            if (messageLabelData == null) {
                                messageLabelData.setValue("");
                            }

                            String messageLabel = messageLabelData.getValue();
                            if (messageLabel == null || messageLabel.equals("")) {
                                messageLabel = "";
                            }

                            if (NotificationState.newMessageCount != response.getInt("nmc") ||
                                    !messageLabel.equals(response.getString("nml"))) {
                                NotificationState.messagesChanged = true;
                                NotificationState.newMessageCount = response.getInt("nmc");
                                String newMessageLabel = response.getString("nml");
                                messageCountData.setValue(NotificationState.newMessageCount);
                                messageLabelData.setValue(newMessageLabel);
                            }

                            // "nmf" is read only when "nmc" and "nml" are both present.
                            if (response.has("nmf")) {
                                NotificationState.secondaryUserTarget = UserProfile.fromJson(response.getJSONObject("nmf"));
                            }
                        }

                        // Same compare-and-update rule as for messages, using "nvc" and "nvl".
                        if (response.has("nvc") && response.has("nvl")) {
                            MutableLiveData<Integer> visitorCountData = UserProfile.visitorCount;
                            if (visitorCountData == null) {
                                visitorCountData.setValue(0);
                            }

                            NotificationState.newVisitorCount = visitorCountData.getValue();
                            if (NotificationState.newVisitorCount == null) {
                                NotificationState.newVisitorCount = 0;
                            }

                            MutableLiveData<String> visitorLabelData = UserProfile.visitorLabel;
                            if (visitorLabelData == null) {
                                visitorLabelData.setValue("");
                            }

                            String visitorLabel = visitorLabelData.getValue();
                            if (visitorLabel == null || visitorLabel.equals("")) {
                                visitorLabel = "";
                            }

                            if (NotificationState.newVisitorCount != response.getInt("nvc") ||
                                    !visitorLabel.equals(response.getString("nvl"))) {
                                NotificationState.visitorsChanged = true;
                                NotificationState.newVisitorCount = response.getInt("nvc");
                                String newVisitorLabel = response.getString("nvl");
                                visitorCountData.setValue(NotificationState.newVisitorCount);
                                visitorLabelData.setValue(newVisitorLabel);
                            }
                        }

                        // The totals "nvc2", "nic2" and "nec2" are stored apart from the change
                        // counts and play no part in the notification text built here.
                        if (response.has("nvc2")) {
                            NotificationState.visitorTotal = response.getInt("nvc2");
                        }

                        // Same compare-and-update rule, using "nic" and "nil".
                        if (response.has("nic") && response.has("nil")) {
                            MutableLiveData<Integer> invitationCountData = UserProfile.invitationCount;
                            if (invitationCountData == null) {
                                invitationCountData.setValue(0);
                            }

                            NotificationState.newInvitationCount = invitationCountData.getValue();
                            if (NotificationState.newInvitationCount == null) {
                                NotificationState.newInvitationCount = 0;
                            }

                            MutableLiveData<String> invitationLabelData = UserProfile.invitationLabel;
                            if (invitationLabelData == null) {
                                invitationLabelData.setValue("");
                            }

                            String invitationLabel = invitationLabelData.getValue();
                            if (invitationLabel == null || invitationLabel.equals("")) {
                                invitationLabel = "";
                            }

                            if (NotificationState.newInvitationCount != response.getInt("nic") ||
                                    !invitationLabel.equals(response.getString("nil"))) {
                                NotificationState.invitationsChanged = true;
                                NotificationState.newInvitationCount = response.getInt("nic");
                                String newInvitationLabel = response.getString("nil");
                                invitationCountData.setValue(NotificationState.newInvitationCount);
                                invitationLabelData.setValue(newInvitationLabel);
                            }
                        }

                        if (response.has("nic2")) {
                            NotificationState.invitationTotal = response.getInt("nic2");
                        }

                        // Same compare-and-update rule, using "nec" and "nel".
                        if (response.has("nec") && response.has("nel")) {
                            MutableLiveData<Integer> encounterCountData = UserProfile.encounterCount;
                            if (encounterCountData == null) {
                                encounterCountData.setValue(0);
                            }

                            NotificationState.newEncounterCount = encounterCountData.getValue();
                            if (NotificationState.newEncounterCount == null) {
                                NotificationState.newEncounterCount = 0;
                            }

                            MutableLiveData<String> encounterLabelData = UserProfile.encounterLabel;
                            if (encounterLabelData == null) {
                                encounterLabelData.setValue("");
                            }

                            String encounterLabel = encounterLabelData.getValue();
                            if (encounterLabel == null || encounterLabel.equals("")) {
                                encounterLabel = "";
                            }

                            if (NotificationState.newEncounterCount != response.getInt("nec") ||
                                    !encounterLabel.equals(response.getString("nel"))) {
                                NotificationState.encountersChanged = true;
                                NotificationState.newEncounterCount = response.getInt("nec");
                                String newEncounterLabel = response.getString("nel");
                                encounterCountData.setValue(NotificationState.newEncounterCount);
                                encounterLabelData.setValue(newEncounterLabel);
                            }
                        }

                        if (response.has("nec2")) {
                            NotificationState.encounterTotal = response.getInt("nec2");
                        }

                        // Each listed id is passed to ImageLoader.clearForUser. An array whose
                        // first entry is JSON null is skipped entirely.
                        if (response.has("ais")) {
                            JSONArray affectedUserArray = response.getJSONArray("ais");
                            // org.json's isNull also returns true for an index past the end, so an
                            // empty "ais" array is skipped as well.
                            if (!affectedUserArray.isNull(0)) {
                                int affectedCount = affectedUserArray.length();
                                for (int userIndex = 0; userIndex < affectedCount; userIndex++) {
                                    ImageLoader.clearForUser(affectedUserArray.getInt(userIndex));
                                }
                            }
                        }

                        // "lcn" marks locationChanged and writes the code to the loaded user and
                        // to the "user" store. "lcd" is read only inside this block and only when
                        // a user could be loaded.
                        if (response.has("lcn")) {
                            NotificationState.locationChanged = true;
                            UserProfile user = (context != null) ? UserProfile.loadCurrent(context) : null;
                            if (user != null) {
                                user.locationCode = response.getInt("lcn");
                                if (Analytics.getInstance(context) != null) {
                                    Analytics.instance.setInt(response.getInt("lcn"), "lcn", "user");
                                }

                                if (response.has("lcd")) {
                                    user.lastLoginDate = response.getString("lcd");
                                    if (Analytics.getInstance(context) != null) {
                                        Analytics.instance.setString("lcd", response.getString("lcd"), "user");
                                    }
                                }
                            }
                        }

                        // "lcp" resets the user to location code 0 and date "1900-01-01" when the
                        // user's code is 1 or the reply's "lcd" already equals that date.
                        // sendStats later sends "lcd" only for users whose code is 0.
                        if (response.has("lcp")) {
                            UserProfile user = (context != null) ? UserProfile.loadCurrent(context) : null;

                            if (user != null && (user.locationCode == 1 ||
                                    (response.has("lcd") &&
                                            response.getString("lcd").equals("1900-01-01")))) {

                                user.locationCode = 0;
                                if (Analytics.getInstance(context) != null) {
                                    Analytics.instance.setInt(0, "lcn", "user");
                                }

                                user.lastLoginDate = "1900-01-01";
                                if (Analytics.getInstance(context) != null) {
                                    Analytics.instance.setString("lcd", "1900-01-01", "user");
                                }
                            }
                        }

                        // "cno" is used as the notification text only when no counter text is
                        // built, and the "cid" block below blanks it again when the profile id
                        // repeats.
                        if (response.has("cno")) {
                            NotificationState.defaultNotificationText = response.getString("cno");
                        }

                        if (response.has("cni")) {
                            NotificationState.notificationId = response.getInt("cni");
                            if (Analytics.getInstance(context) != null) {
                                Analytics.instance.setInt(response.getInt("cni"), "cni", "custom");
                            }
                        }

                        if (response.has("cnd")) {
                            NotificationState.customDate = response.getString("cnd");
                            if (Analytics.getInstance(context) != null) {
                                Analytics.instance.setString("cnd", response.getString("cnd"), "custom");
                            }
                        }

                        // Only an "cnl" value of 1 sets customAlert, which selects the "upd"
                        // action when no other action matches.
                        if (response.has("cnl")) {
                            NotificationState.customAlert = (response.getInt("cnl") == 1);
                        }

                        if (response.has("vrs")) {
                            int vr = response.getInt("vrs");
                            if (AppSettings.getVr2(context) != vr) {
                                AppSettings.setVr2(context, vr);
                            }
                        }

                        // The reply's profile id is compared with the stored "lci". For example,
                        // with lci 42 a profile with id 43 becomes userTarget and 43 is saved,
                        // while id 42 clears defaultNotificationText so no custom text is shown.
                        if (response.has("cid")) {
                            UserProfile newCustomUser = UserProfile.fromJson(response.getJSONObject("cid"));
                            int newCustomUserId = newCustomUser.userId;

                            if (Analytics.getInstance(context) != null) {
                                lastCustomId = Analytics.instance.getInt("lci");
                            }
                            if (newCustomUserId != lastCustomId) {
                                NotificationState.userTarget = newCustomUser;
                                lastCustomId = newCustomUser.userId;
                                if (Analytics.getInstance(context) != null) {
                                    Analytics.instance.setInt(lastCustomId, "lci", "custom");
                                }
                            } else {
                                NotificationState.defaultNotificationText = "";
                            }
                        }

                        // A negative lastFirebaseEnabled means it has not been loaded from "lfe".
                        // Collection is switched and the new value saved only when it differs and
                        // a context exists.
                        if (response.has("fbe")) {
                            int fbeInt = response.getInt("fbe");

                            if (AppSettings.lastFirebaseEnabled < 0 && Analytics.getInstance(context) != null) {
                                AppSettings.lastFirebaseEnabled = Analytics.instance.getInt("lfe");
                            }

                            if (fbeInt != AppSettings.lastFirebaseEnabled) {
                                if (context != null) {
                                    FirebaseAnalytics.getInstance(context)
                                            .setAnalyticsCollectionEnabled(response.getInt("fbe") == 1);

                                    AppSettings.lastFirebaseEnabled = response.getInt("fbe");
                                    if (Analytics.getInstance(context) != null) {
                                        Analytics.instance.setInt(AppSettings.lastFirebaseEnabled, "lfe", "custom");
                                    }
                                }
                            }
                        }

                        // Auto-init is switched only when "fbm" differs from the stored setting,
                        // and the new value is then stored.
                        if (response.has("fbm")) {
                            if (response.getInt("fbm") != AppSettings.getFbm(context)) {
                                FirebaseMessaging.getInstance().setAutoInitEnabled(response.getInt("fbm") == 1);
                                AppSettings.setFbm(context, response.getInt("fbm"));
                            }
                        }

                        // The mere presence of "fbc" clears the custom flag, whatever its value.
                        if (response.has("fbc")) {
                            AppSettings.setFbCustom(context, false);
                        }

                        // "wte" and "tre" update the in-memory cache field and the "custom" store
                        // directly rather than through a setter.
                        if (response.has("wte")) {
                            if (response.getInt("wte") != AppSettings.getWte(context)) {
                                if (context != null) {
                                    AppSettings.wteCache = response.getInt("wte");
                                    if (Analytics.getInstance(context) != null) {
                                        Analytics.instance.setInt(AppSettings.wteCache, "wte", "custom");
                                    }
                                }
                            }
                        }

                        if (response.has("tre")) {
                            if (response.getInt("tre") != AppSettings.getTre(context)) {
                                if (context != null) {
                                    AppSettings.treCache = response.getInt("tre");
                                    if (Analytics.getInstance(context) != null) {
                                        Analytics.instance.setInt(AppSettings.treCache, "tre", "custom");
                                    }
                                }
                            }
                        }

                        // Presence of "drq" makes the next full syncs attach device identifiers;
                        // see the urgent block in sendStats.
                        if (response.has("drq")) {
                            NotificationState.urgent = true;
                        }

                        if (response.has("loc")) {
                            NotificationState.locationTag = response.getString("loc");
                        }

                        // The notification is built before pendingParams is pruned and before
                        // message lists are handled.
                        showNotification(context, runMode);

                        // The entries that the sync sent count as delivered once a "b" response has
                        // been processed; ones added since stay. "m" responses and error responses
                        // leave them in place for the next sync.
                        if (pendingParams != null) {
                            // Entries match on both key and value, so a key that the UI rewrote
                            // with a new value after the snapshot stays queued.
                            pendingParams.entrySet().removeAll(sentParams.entrySet());
                        }

                        // Without "mi", handleMessages runs here; with "mi", control falls into
                        // the "m" case, which runs it once, so each "b" reply runs it exactly
                        // once.
                        if (!response.has("mi")) {
                            handleMessages(response, runMode);
                            break;
                        }
                        // With message items present, continue with the "m" handling.

                    case "m":
                        // Each item needs "txt", "dat", "sor" and "ird"; "num" is copied only when
                        // its string form is numeric.
                        if (response.has("mi")) {
                            JSONArray messageArray = response.getJSONArray("mi");
                            // The isNull(0) check also rejects an empty array, which guarantees
                            // the list below holds at least one item.
                            if (!messageArray.isNull(0)) {
                                int messageIndex;
                                ArrayList<MessageItem> messageItemList = new ArrayList<>();
                                int messageCount = messageArray.length();
                                for (messageIndex = 0; messageIndex < messageCount; messageIndex++) {
                                    JSONObject messageObj = messageArray.getJSONObject(messageIndex);
                                    String messageText = messageObj.getString("txt");
                                    String messageDate = messageObj.getString("dat");
                                    int messageSender = messageObj.getInt("sor");
                                    int messageReceiver = messageObj.getInt("ird");
                                    MessageItem message = new MessageItem(messageSender, messageReceiver, messageText, messageDate);

                                    if (messageObj.has("num") &&
                                            TextFormatter.isNumeric(messageObj.getString("num"))) {
                                        message.number = messageObj.getInt("num");
                                    }

                                    messageItemList.add(message);
                                }

                                // After the loop, messageIndex equals the item count, so this
                                // reads the last item's date.
                                lastMessageTime = messageItemList.get(messageIndex - 1).date;

                                // The list is published only in foreground mode 0, while
                                // lastMessageTime is updated in every mode.
                                if (runMode == 0) {
                                    MessageViewModel.messageListData.setValue(messageItemList);
                                }
                            }
                        }
                        handleMessages(response, runMode);
                        break;

                    default:
                        break;
                }
            }
            // Reached after any parsed reply, so the tick re-decides syncDue from scratch.
            syncDue = false;
        } catch (JSONException ignored) {
        }
    }

    /**
     * Only a non-null result with a non-empty body, a success flag and a body other than the
     * literal "[]" is passed on to processResponse.
     */
    public static void handleResponse(Context context, String typeCode, int runMode, MessagesResult result) {
        if (result != null && !TextUtils.isEmpty(result.body)) {
            if (result.success && !result.body.equals("[]")) {
                processResponse(runMode, context, typeCode, result.body);
            }
        }
    }

    /**
     * An in-memory id that is zero or negative, such as -1 after resetState, is reloaded from
     * "cni". Whatever the store returns is returned, even if it is not positive.
     */
    public static int getNotificationId(Context context) {
        if (NotificationState.notificationId <= 0 && Analytics.getInstance(context) != null) {
            NotificationState.notificationId = Analytics.instance.getInt("cni");
        }
        return NotificationState.notificationId;
    }

    /**
     * Loads the mode from "lsd" when it is unset. If it is still -1, the mode defaults to 1 and
     * that default is persisted.
     */
    public static int getRunMode(Context context) {
        if (runMode == -1 && Analytics.getInstance(context) != null) {
            runMode = Analytics.instance.getInt("lsd");
        }

        if (runMode == -1) {
            runMode = 1;
            setRunMode(context, 1);
        }

        return runMode;
    }

    /**
     * Unlike getRunMode this applies no default, so a mode that stays -1 counts as enabled.
     */
    public static boolean isRunEnabled(Context context) {
        if (runMode == -1 && Analytics.getInstance(context) != null) {
            runMode = Analytics.instance.getInt("lsd");
        }
        return runMode != 0;
    }

    /**
     * The executor counts as usable only when it exists and has started no stage of shutdown.
     */
    public static boolean isExecutorActive() {
        return executor != null && !executor.isShutdown() && !executor.isTerminating() && !executor.isTerminated();
    }

    /**
     * The action is shifted down by one, so actions 1 to 7 select the cases, 0 throws, and any
     * other value is ignored. For example, storeParam(1, "15", "hi") queues "MI15"="hi". Actions 2
     * to 5 store the current time, 6 stores userId as its own value, and 7 uses userId as the raw
     * key.
     */
    public static void storeParam(int action, String userId, String value) {
        if (action == 0) {
            throw new NullPointerException();
        }
        switch (action - 1) {
            case 0:
                pendingParams.remove("MI" + userId);
                pendingParams.put("MI" + userId, value);
                break;
            case 1:
                pendingParams.remove("VU" + userId);
                pendingParams.put(KeyBuilder.build("VU", userId), DateHelper.now());
                break;
            case 2:
                pendingParams.remove("VR" + userId);
                pendingParams.put(KeyBuilder.build("VR", userId), DateHelper.now());
                break;
            case 3:
                pendingParams.remove("IR" + userId);
                pendingParams.put(KeyBuilder.build("IR", userId), DateHelper.now());
                break;
            case 4:
                pendingParams.remove("ER" + userId);
                pendingParams.put(KeyBuilder.build("ER", userId), DateHelper.now());
                break;
            case 5:
                pendingParams.remove("VP" + userId);
                pendingParams.put("VP" + userId, userId);
                break;
            case 6:
                pendingParams.remove(userId);
                pendingParams.put(userId, value);
                break;
            default:
                break;
        }
    }

    /**
     * With no context, no network or no loaded user, nothing is sent and no snapshot is taken. A
     * due sync sends the full ProcessRequest, otherwise forceSend sends a PushRequest, and with
     * neither set only the base map is built and nothing is sent.
     */
    @SuppressLint("HardwareIds")
    public static void sendStats(Context context, int runMode) {
        if (context == null) return;
        if (!NetworkUtil.isOnline(context)) return;

        UserProfile currentUser = UserProfile.loadCurrent(context);
        if (currentUser == null) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(currentUser.userId));
        params.put("s", currentUser.sessionToken);

        // İkinci ID varsa ekle
        if (secondaryId > 0) {
            params.put("id2", Integer.toString(secondaryId));
        }

        // Son mesaj zamanı var mı?
        if (lastMessageTime != null && !lastMessageTime.isEmpty()) {
            params.put("lmt", lastMessageTime);
        }

        // Firebase ayarları kontrolü
        if (AppSettings.getFbm(context) == 1 && !AppSettings.getFbt(context).isEmpty()) {
            // "fbt" is added only when fbm is 1, the token is non-empty and fbCustom, refreshed
            // from "fbc" when the store is available, is true.
            if (Analytics.getInstance(context) != null) {
                AppSettings.fbCustom = Analytics.instance.getInt("fbc") == 1;
            }
            if (AppSettings.fbCustom) {
                params.put("fbt", AppSettings.getFbt(context));
            }
        }

        // Sync gerekli mi?
        if (syncDue) {
            // The copy fixes which entries count as sent, so entries the UI adds later stay for
            // the next sync. Fixed keys put after putAll, such as "vrs", "cni" and "cid", override
            // any queued entry with the same key.
            sentParams = new HashMap<>(pendingParams);
            params.putAll(sentParams);
            params.put("vrs", Integer.toString(AppSettings.getVrs(context)));
            params.put("cni", Integer.toString(getNotificationId(context)));

            // The date comes from memory, then from the "cnd" store, and only if both are empty
            // from the current time, which is then persisted.
            if (TextUtils.isEmpty(NotificationState.customDate)) {
                if (Analytics.getInstance(context) != null) {
                    NotificationState.customDate = Analytics.instance.getString("cnd");
                }
                if (TextUtils.isEmpty(NotificationState.customDate)) {
                    NotificationState.customDate = DateHelper.now();
                    if (Analytics.getInstance(context) != null) {
                        Analytics.instance.setString("cnd", NotificationState.customDate, "custom");
                    }
                }
            }
            params.put("cnd", NotificationState.customDate);

            if (Analytics.getInstance(context) != null) {
                lastCustomId = Analytics.instance.getInt("lci");
            }

            params.put("cid", Integer.toString(lastCustomId));

            // "lcd" is sent only for a user whose location code is 0.
            if (currentUser.hasLastLoginDate() && currentUser.locationCode == 0) {
                params.put("lcd", currentUser.lastLoginDate);
            }


            // Arka planda konum bilgisi ekle
            if (runMode != 1 && pendingParams != null && !pendingParams.isEmpty()) {
                // Location is considered only outside runMode 1 and while parameters are queued.
                // With jp 20000 the 300000 ms window opens after 15 ticks. pendingTicks resets
                // once the window is reached even when "alo" is off or permission is missing, and
                // fields are added only for a non-blank country code.
                int millisPassed = pendingTicks * AppSettings.getJp(context);
                if (millisPassed >= 300_000) {
                    if (AppSettings.getAlo(context) == 1 &&
                            Hasher.hasPermission(context, Permissions.LOCATION_PERMISSION)) {
                        LocationHelper.refreshLocation(context);
                        if (LocationHelper.countryCode != null && !LocationHelper.countryCode.trim().isEmpty()) {
                            params.put("lat", Double.toString(LocationHelper.latitude));
                            params.put("lon", Double.toString(LocationHelper.longitude));
                            params.put("cnt", LocationHelper.countryCode);
                            params.put("aar", LocationHelper.adminArea);
                            params.put("aac", Integer.toString(LocationHelper.regionIndex));
                            params.put("sar", LocationHelper.subAdminArea);
                            params.put("thf", LocationHelper.thoroughfare);
                        }
                    }
                    pendingTicks = 0;
                }
            }

            if (NotificationState.urgent) {
                // Identifiers are attached on at most three due syncs. uiRetryCount grows on every
                // due sync while urgent is set and is not reset by resetState, so once it reaches
                // 3, later "drq" flags add nothing.
                if (NotificationState.uiRetryCount < 3) {
                    String uiId = AppSettings.deviceId;
                    if (uiId == null || uiId.equals("")) {
                        uiId = Hasher.generateId();
                    }
                    // The device id falls back to a generated id, and nothing is added if both are
                    // empty. An exception while reading the identifiers leaves urgent set for the
                    // next attempt.
                    if (!Objects.equals(uiId, "")) {
                        try {
                            params.put("ui2", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                            params.put("dui", uiId);
                            params.put("fbt", AppSettings.getFbt(context));
                            NotificationState.urgent = false;
                        } catch (Exception ignored) {
                        }
                    }
                }
                NotificationState.uiRetryCount++;
            }

            // runMode travels with the callback so the reply can be handled for the same mode.
            ApiClient.getInstance().send(
                    new ProcessRequest(context, params),
                    new ProcessCallback(context, runMode)
            );
        } else if (forceSend) {
            // Only "MI" entries are sent, and sentParams is not refreshed here, so they stay
            // queued until a full sync's "b" reply removes them.
            if (pendingParams != null && !pendingParams.isEmpty()) {
                for (Map.Entry<String, String> entry : pendingParams.entrySet()) {
                    if (entry.getKey().startsWith("MI")) {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            ApiClient.getInstance().send(
                    new PushRequest(context, params),
                    new PushCallback(context, runMode)
            );
        }
    }

    /**
     * The in-memory mode changes even when the store is unavailable and nothing is persisted.
     */
    public static void setRunMode(Context context, int runMode) {
        Scheduler.runMode = runMode;
        if (Analytics.getInstance(context) != null) {
            Analytics.instance.setInt(runMode, "lsd", "custom");
        }
    }

    /**
     * Only mode 0 reads "miu" and "mlr". In any other mode disableMessages stays false and "mlu"
     * is ignored, so the method writes nothing. For example, in mode 0 an empty "miu" together
     * with "mlu"="3,4" ends with unreadIds set to "".
     */
    public static void handleMessages(JSONObject rootNode, int runMode) throws JSONException {
        boolean disableUnread = false;
        boolean disableMessages = false;

        // A first entry that is JSON null, or an empty array, marks the unread list as disabled
        // instead of replacing UnreadItem.items.
        if (rootNode.has("miu") && runMode == 0) {
            JSONArray messageUnreadArray = rootNode.getJSONArray("miu");
            if (!messageUnreadArray.isNull(0)) {
                ArrayList<UnreadItem> unreadItemList = new ArrayList<>();
                int unreadCount = messageUnreadArray.length();
                for (int unreadIndex = 0; unreadIndex < unreadCount; unreadIndex++) {
                    JSONObject unreadItemNode = messageUnreadArray.getJSONObject(unreadIndex);
                    unreadItemList.add(new UnreadItem(unreadItemNode.getString("dat"), unreadItemNode.getInt("ird")));
                }
                UnreadItem.items = unreadItemList;
            } else {
                disableUnread = true;
            }
        }

        // The message URL is cleared on "mlr" in the foreground, otherwise when the unread list is empty.
        if (rootNode.has("mlr") && runMode == 0) {
            disableMessages = true;
        } else {
            disableMessages = disableUnread;
        }

        // Ids are published only in mode 0, only when non-empty and only when messages are not
        // being cleared.
        if (rootNode.has("mlu")) {
            String unreadIds = rootNode.getString("mlu");
            if (runMode == 0 && !unreadIds.isEmpty() && !disableMessages)
                MessageViewModel.unreadIds.setValue(unreadIds);
        }

        // The cleared ids are written after the "mlu" check, so they win over any ids in the same
        // response.
        if (disableMessages) MessageViewModel.unreadIds.setValue("");
    }

    /**
     * The text is built by appending a part for each changed, non-zero counter, joined with ", "
     * and then wrapped in the head and foot strings. It relies on the resetState at the start of
     * each "b" reply to start from empty text. Without counter text, a non-empty "cno" text is
     * used instead.
     */
    public static void showNotification(Context context, int runMode) {
        if (context == null) return;

        boolean isArabic;
        Resources resources = context.getResources();

        // Dil değiştirilmiş mi?
        if (AppSettings.isLanguageChanged(context)) {
            // Strings come from the user's chosen language when it differs from the system one.
            String language = AppSettings.getLanguage(context);
            resources = AppSettings.getLocalizedResources(context, language);
        }

        isArabic = AppSettings.isArabic(context);

        // Mesaj bildirimi oluştur
        if (NotificationState.messagesChanged && !NotificationState.newMessageCount.equals(0)) {
            // For example, 2 changed messages and 1 changed visitor yield the formatted "2" plus
            // the new_messages string, then ", ", then "1" plus the new_visitor string; a count
            // above 1 picks the plural string.
            NotificationState.notificationText = TextFormatter.formatCount(NotificationState.newMessageCount, isArabic) + " " + resources.getString(NotificationState.newMessageCount > 1 ? R.string.new_messages : R.string.new_message);
        }

        // Ziyaretçi bildirimi oluştur
        if (NotificationState.visitorsChanged && !NotificationState.newVisitorCount.equals(0)) {
            if (!TextUtils.isEmpty(NotificationState.notificationText))
                NotificationState.notificationText = NotificationState.notificationText + ", ";
            NotificationState.notificationText += TextFormatter.formatCount(NotificationState.newVisitorCount, isArabic) + " " + resources.getString(NotificationState.newVisitorCount > 1 ? R.string.new_visitors : R.string.new_visitor);
        }

        // Davet bildirimi oluştur
        if (NotificationState.invitationsChanged && !NotificationState.newInvitationCount.equals(0)) {
            if (!TextUtils.isEmpty(NotificationState.notificationText))
                NotificationState.notificationText = NotificationState.notificationText + ", ";
            NotificationState.notificationText += TextFormatter.formatCount(NotificationState.newInvitationCount, isArabic) + " " + resources.getString(NotificationState.newInvitationCount > 1 ? R.string.new_invitations : R.string.new_invitation);
        }

        // Etkileşim bildirimi oluştur
        if (NotificationState.encountersChanged && !NotificationState.newEncounterCount.equals(0)) {
            if (!TextUtils.isEmpty(NotificationState.notificationText))
                NotificationState.notificationText = NotificationState.notificationText + ", ";
            NotificationState.notificationText += TextFormatter.formatCount(NotificationState.newEncounterCount, isArabic) + " " + resources.getString(NotificationState.newEncounterCount > 1 ? R.string.new_encounters : R.string.new_encounter);
        }

        // Başlık metnini ayarla
        if (!NotificationState.notificationText.equals("")) {
            // The head and foot wrap only the counter text, never the "cno" text.
            NotificationState.notificationText = resources.getString(R.string.notification_head) + " " + NotificationState.notificationText + " " + resources.getString(R.string.notification_foot);
        }
        // Özel başlık varsa onu kullan.
        else if (!NotificationState.defaultNotificationText.equals("")) {
            // Each use of the custom text raises the notification id by one and persists it, and
            // the next full sync sends the raised id as "cni".
            NotificationState.notificationText = NotificationState.defaultNotificationText;
            NotificationState.notificationId = getNotificationId(context) + 1;
            if (Analytics.getInstance(context) != null) {
                Analytics.instance.setInt(NotificationState.notificationId, "cni", "custom");
            }
        }

        // Son bildirimi gönder.
        if (!NotificationState.notificationText.isEmpty() && runMode == 1) {
            // Posting happens only in mode 1 and for users whose notificationCode is 1. Any
            // exception, including one from a null user, drops the notification silently.
            try {
                UserProfile currentUser = UserProfile.loadCurrent(context);
                if (currentUser.notificationCode == 1) {
                    int notificationMode = AppSettings.getNotificationSound(context);
                    Intent notificationIntent = new Intent(context, MainActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The first matching condition sets the "act" extra, in this order: messages,
                    // visitors, invitations, encounters, profile, then update. A matching
                    // locationTag selects its action even when nothing changed.
                    if (NotificationState.messagesChanged || NotificationState.locationTag.equals("msg")) {
                        notificationIntent.putExtra("act", "nmc");
                    } else if (NotificationState.visitorsChanged || NotificationState.locationTag.equals("vst")) {
                        notificationIntent.putExtra("act", "nvc");
                    } else if (NotificationState.invitationsChanged || NotificationState.locationTag.equals("inv")) {
                        notificationIntent.putExtra("act", "nic");
                    } else if (NotificationState.encountersChanged || NotificationState.locationTag.equals("enc")) {
                        notificationIntent.putExtra("act", "nec");
                    } else if (NotificationState.userTarget != null || NotificationState.locationTag.equals("prf")) {
                        notificationIntent.putExtra("act", "id2");
                        notificationIntent.putExtra("usr", NotificationState.userTarget);
                    } else if (NotificationState.customAlert) {
                        notificationIntent.putExtra("act", "upd");
                    }

                    // The request code is the sound mode, and FLAG_CANCEL_CURRENT replaces any
                    // earlier PendingIntent with that code, so a tap opens the latest extras.
                    PendingIntent clickIntent = PendingIntent.getActivity(context, notificationMode, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Varsayılan bildirim kanalı kimliğini al
                    String notificationKey = context.getString(R.string.default_notification_channel_id);
                    // Mode 0 hides the content on the lock screen; other modes show it.
                    int visibility = notificationMode == 0 ? NotificationCompat.VISIBILITY_PRIVATE : NotificationCompat.VISIBILITY_PUBLIC;
                    // Counts include categories whose keys were present but unchanged, because
                    // they were seeded from LiveData. For example, 2 changed messages and 3
                    // unchanged visitors give a badge of 5.
                    int notificationCount = NotificationState.newMessageCount + NotificationState.newVisitorCount + NotificationState.newInvitationCount + NotificationState.newEncounterCount;
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationKey);
                    builder.setSmallIcon(R.mipmap.ic_notification_foreground);
                    builder.setContentTitle(null);
                    // Mesaj içeriğini tam olarak içeren bir gövde ayarla
                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(NotificationState.notificationText);
                    builder.setStyle(style);
                    builder.setContentText(NotificationState.notificationText);
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder.setVisibility(visibility);
                    builder.setContentIntent(clickIntent);
                    builder.setColorized(true);
                    builder.setColor(0xff00ff00);
                    builder.setLights(0xff00ff00, 500, 500);
                    builder.setAutoCancel(true);

                    // Bildirim sayısını ayarla
                    if (notificationCount > 0) {
                        // API 24 and later show the count as subtext; older versions use the
                        // notification number.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            builder.setSubText(Integer.toString(notificationCount));
                        } else {
                            builder.setNumber(notificationCount);
                        }
                    }

                    // led_mode değerine göre LED ve sesi ayarla
                    if (notificationMode == 1) {
                        // These builder sound and vibration settings apply below API 26; from API
                        // 26 on, the channel created by buildNotifier governs them.
                        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    } else {
                        builder.setSound(null);
                        builder.setDefaults(Notification.DEFAULT_VIBRATE);
                        builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    }

                    // The helper and its channel are created once with the first mode seen, so
                    // later mode changes affect only the builder settings.
                    if (notificationHelper == null) {
                        notificationHelper = buildNotifier(notificationMode, context, notificationKey);
                    } else {
                        notificationHelper.cancelAll();
                    }

                    Notification notification = builder.build();
                    // The notification id is also the sound mode, so a new post replaces the
                    // earlier one with the same mode.
                    notificationHelper.notify(null, notificationMode, notification);
                }

            } catch (Exception ignored) {
            }
        }

        // In the foreground the activity receives the text even when it is empty, which lets it
        // clear its subtitle.
        if (runMode == 0 && activityListener != null) {
            ((MainActivity) activityListener).updateNotifications();
            ((MainActivity) activityListener).updateSubtitle(NotificationState.notificationText, false);
        }
    }

    /**
     * Schedules the periodic task based on the application's run mode.
     *
     * @param context The Android context.
     * @return True if the task was successfully scheduled, false otherwise.
     */
    public static boolean scheduleTask(Context context) {
        // The executor is recreated when it is unusable, and the task is rescheduled when it is
        // missing, cancelled or done. A mode change forces both after cancelling and shutting down
        // the old ones.
        boolean shouldCreateExecutor = !isExecutorActive();

        boolean shouldReschedule = scheduledTask == null || scheduledTask.isCancelled() || scheduledTask.isDone();

        // Checks if the current run mode has changed.
        int currentRunMode = getRunMode(context);
        if (currentRunMode != lastRunMode) {
            if (scheduledTask != null) scheduledTask.cancel(true);
            if (executor != null) executor.shutdown();
            shouldCreateExecutor = true;
            shouldReschedule = true;
        }

        // Multiplier applied to the base interval; only used when the run mode is enabled.
        long intervalMultiplier = 1;
        // The period is jp in mode 0 and jp * factor * 10 otherwise, with the factor loaded from
        // "js" and raised to 4 when below 3. For example, jp 1000 with js 6 gives 60000 ms, and js
        // 2 gives 40000 ms.
        if (currentRunMode != 0) {
            if (AppSettings.intervalFactor < 0 && Analytics.getInstance(context) != null) {
                AppSettings.intervalFactor = Analytics.instance.getInt("js");
            }
            if (AppSettings.intervalFactor < 3) {
                AppSettings.intervalFactor = 4;
            }
            intervalMultiplier = AppSettings.intervalFactor * 10L;
        }
        // Mode 2 is recorded as 1, so a later call in mode 2 counts as a change and restarts the
        // schedule, while a call in mode 1 does not.
        lastRunMode = currentRunMode;
        if (currentRunMode == 2) {
            lastRunMode = 1;
        }

        // If there is no running task, (re)schedules the periodic task.
        if (shouldReschedule) {
            try {
                // An executor that is still active is reused, and only the periodic task is
                // recreated.
                if (shouldCreateExecutor) {
                    int defaultThreadNum = 3;
                    executor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(defaultThreadNum);
                }

                // Creates a new Runnable task to perform.
                PeriodicTask statsTask = new PeriodicTask(context);
                // The first run starts after 500 ms. A run that throws stops all later runs of a
                // fixed-rate task and marks it done, so the next scheduleTask call schedules it
                // again.
                scheduledTask = executor.scheduleAtFixedRate(statsTask, 500, AppSettings.getJp(context) * intervalMultiplier, TimeUnit.MILLISECONDS);
            } catch (Throwable ignored) {
                // Any failure, including a cast or scheduling error, makes doWork report failure.
                return false;
            }
        }
        return true;
    }

    /**
     * Performs the background work for this Worker.
     *
     * @return The result of the work (SUCCESS or FAILURE).
     */
    @Override
    public final ListenableWorker.Result doWork() {
        // Success means a tick schedule exists in this process. The worker returns at once, while
        // ticks keep running on the executor.
        if (scheduleTask(getApplicationContext())) {
            return ListenableWorker.Result.success();
        } else {
            return ListenableWorker.Result.failure();
        }
    }

    /**
     * Holds the notification state shared by the scheduler.
     */
    public static final class NotificationState {

        /**
         * Most fields here are reset at the start of each "b" reply by resetState; urgent and
         * uiRetryCount are left out of it.
         */
        public static boolean messagesChanged = false;
        public static boolean visitorsChanged = false;
        public static boolean invitationsChanged = false;
        public static boolean encountersChanged = false;
        public static boolean locationChanged = false;
        public static boolean customAlert = false;
        /**
         * Boxed counts compared with reply values through unboxing; a null stored count is
         * replaced by 0 before use.
         */
        public static Integer newMessageCount = 0;
        public static Integer newVisitorCount = 0;
        public static Integer newInvitationCount = 0;
        public static Integer newEncounterCount = 0;
        /**
         * -1 marks the id as not loaded, which makes getNotificationId read it from "cni".
         */
        public static Integer notificationId = -1;
        public static Integer visitorTotal = 0;
        public static Integer invitationTotal = 0;
        public static Integer encounterTotal = 0;
        public static String notificationText = "";
        public static String defaultNotificationText = "";
        public static String customDate = "";
        public static String locationTag = "";
        public static UserProfile userTarget = null;
        public static UserProfile secondaryUserTarget = null;
        /**
         * Set by "drq" and cleared only after identifiers are added to a sync.
         */
        public static boolean urgent = false;
        public static int uiRetryCount = 0;

        /**
         * Called before each "b" reply and by resetAll, so each reply builds its notification from
         * empty state.
         */
        public static void resetState() {
            messagesChanged = false;
            visitorsChanged = false;
            invitationsChanged = false;
            encountersChanged = false;
            locationChanged = false;
            customAlert = false;
            newMessageCount = 0;
            newVisitorCount = 0;
            newInvitationCount = 0;
            newEncounterCount = 0;
            visitorTotal = 0;
            invitationTotal = 0;
            encounterTotal = 0;
            notificationText = "";
            defaultNotificationText = "";
            notificationId = -1;
            customDate = "";
            userTarget = null;
            secondaryUserTarget = null;
            locationTag = "";
        }
    }

    /**
     * Periodic job that counts ticks and syncs with the server when due.
     */
    public static final class PeriodicTask implements Runnable {

        /**
         * May be null, in which case run falls back to the activity's application context.
         */
        public Context context;

        public PeriodicTask(Context context) {
            this.context = context;
        }

        /**
         * With no context and no fallback, the tick returns before counting. Otherwise it counts,
         * decides syncDue, sends if needed, then handles the mode-2 switch, forceSend expiry and
         * the reload check.
         */
        @Override
        public final void run() {
            if (this.context == null) {
                if (activityListener != null) {
                    this.context = ((MainActivity) activityListener).getApplicationContext();
                }
                if (this.context == null) return;
            }

            // All three counters increase before any check, so the first tick already counts as
            // one interval.
            tickCount++;
            ticksSinceSync++;
            pendingTicks++;

            int baseInterval = AppSettings.getJp(context);
            int delay = AppSettings.getJb(context);
            int runMode = getRunMode(context);

            // Any non-zero mode syncs on every tick. Mode 0 syncs once ticksSinceSync * jp reaches
            // jb; with jp 15000 and jb 60000 that is every fourth tick.
            if (runMode != 0) {
                syncDue = true;
            } else {
                syncDue = (ticksSinceSync * baseInterval) >= delay;
            }

            // skipNext overrides both rules for this tick only.
            if (skipNext) {
                skipNext = false;
                syncDue = false;
            }

            if (forceSend || syncDue) {
                if (syncDue) {
                    // The timestamp is written whenever a sync is due, even when the device is
                    // offline and nothing is sent.
                    SharedPreferences.Editor editor = AlarmHelper.getPreferences(context).edit();
                    editor.putString("Sch.Wrk.Lrt", LocalDateTime.now().toString());
                    editor.apply();
                }

                // Offline due ticks keep ticksSinceSync, so the next online tick in mode 0 syncs
                // immediately.
                if (NetworkUtil.isOnline(context)) {
                    if (syncDue) {
                        ticksSinceSync = 0;
                    }
                    sendStats(context, runMode);
                }
            }

            // Mode 2 lasts one tick, and scheduleTask already recorded it as 1, so the schedule
            // keeps running.
            if (runMode == 2) {
                setRunMode(context, 1);
            }

            // Son mesajdan bu yana geçen süre gecikmenin iki katını aştıysa zorunlu gönderimi kapat.
            final long synchronizeDataTime = delay * 2L;
            if (DateHelper.elapsedMillis(lastMessageTime) > synchronizeDataTime) {
                forceSend = false;
            }

            // Yeniden yükleme senkronizasyon değeri aşıldıysa sayaç birimlerini temizle.
            int jr = tickCount * baseInterval;
            // The threshold is loaded from "jr" once it is negative, and any value below 360000 is
            // replaced by 3600000. With jp 30000, for example, the cache is cleared every 120
            // ticks.
            if (AppSettings.reloadInterval < 0 && Analytics.getInstance(context) != null) {
                AppSettings.reloadInterval = Analytics.instance.getInt("jr");
            }
            if (AppSettings.reloadInterval < 360000) {
                AppSettings.reloadInterval = 3600000;
            }
            // Reaching the threshold clears the image cache and restarts the count, so the cache
            // is cleared once per reloadInterval of ticks.
            if (jr >= AppSettings.reloadInterval) {
                tickCount = 0;
                ImageLoader.clearCache();
            }
        }
    }
}
