/*
 * Builds the settings screen: onCreateView inflates the layout, wires each control and starts a
 * settings load from the server, and onResume refreshes the two notification switches from stored
 * values. Password changes and comments use dialogs built anew on each tap, whose views are kept
 * in fields, so changePassword and writeComment read the dialog opened last. Those two methods,
 * logout and the settings load each send a request through ApiClient carrying the profile's user
 * id and session token, with a request and callback object that hold this fragment. The options
 * menu adds a launcher shortcut, a full data reset and navigation to announcements.
 */
package com.norvivio.yarimelma.ui.settings;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;
import com.norvivio.yarimelma.ui.messages.MessagesFragment;

import java.text.MessageFormat;
import java.util.HashMap;

import unnamed.ProgressDialogHelper;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AlertDialogBuilder;
import unnamed.AppSettings;
import unnamed.BatteryOptimizer;
import unnamed.CommentCallback;
import unnamed.CommentRequest;
import androidx.core.content.ContextCompat;
import unnamed.HomeFragment;
import unnamed.Hasher;
import unnamed.IconCompatAccess;
import unnamed.LogoutCallback;
import unnamed.LogoutRequest;
import unnamed.MessageUtils;
import androidx.navigation.Navigation;
import androidx.core.app.NotificationManagerCompat;
import unnamed.PasswordChangeCallback;
import unnamed.PasswordChangeRequest;
import unnamed.SettingsLoadCallback;
import unnamed.SettingsLoadRequest;
import unnamed.ShortcutInfoBuilder;
import androidx.core.content.pm.ShortcutManagerCompat;
import unnamed.UserProfile;

/**
 * The fragment must be hosted by MainActivity, because onCreateView casts the inflated view's
 * context to it; the dialog-related fields below are reassigned each time a dialog opens.
 */
public class SettingsFragment extends HomeFragment {

    /**
     * Mirrors the cached profile's notification code, where 1 is on; turning it off also turns the
     * sound switch off.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch notificationSwitch;
    /**
     * Turning this switch on also turns notificationSwitch on, so through these listeners sound is
     * only on together with notifications.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch notificationSoundSwitch;

    /**
     * Both password fields point into the change-password dialog opened most recently;
     * changePassword reads them after that dialog has been dismissed.
     */
    public EditText currentPasswordField;
    public EditText newPasswordField;

    /**
     * Rebuilt on each tap of the offer/complaint button; commentField and cancelMembershipCheckBox
     * belong to it, and writeComment reads both after the dialog closes.
     */
    public Dialog offerComplainDialog;
    public EditText commentField;
    public Button updateButton;
    public CheckBox cancelMembershipCheckBox;
    /**
     * Set from the inflated view's context in onCreateView and used as the owner of each dialog
     * this fragment creates.
     */
    public MainActivity hostActivity;

    public static final int DEFAULT_CODE = 0;

    @Override
    public void onResume() {
        super.onResume();
        // setChecked runs the listeners attached in onCreateView whenever the state actually
        // changes, so a value refreshed here is also stored and reported again by those listeners.
        notificationSwitch.setChecked(UserProfile.loadCurrent(getContext()).notificationCode == 1);
        notificationSoundSwitch.setChecked(AppSettings.getNotificationSound(getContext()) == 1);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        setToolbarTitleRes(R.string.menu_settings);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        hostActivity = (MainActivity) view.getContext();

        notificationSwitch = view.findViewById(R.id.notification);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Code 1 means on and 0 means off; the value is stored through Scheduler, written
                // into the cached profile and reported to Analytics under ntf.
                int code = notificationSwitch.isChecked() ? 1 : 0;
                Scheduler.storeParam(7, "ntf", Integer.toString(code));
                UserProfile.loadCurrent(buttonView.getContext()).notificationCode = code;
                Analytics.getInstance(getContext()).setInt(code, "ntf", "user");
                // Switching notifications off also unchecks the sound switch, which runs the sound
                // listener and records sound code 0.
                if (code == 0) {
                    notificationSoundSwitch.setChecked(false);
                }
            }
        });

        notificationSoundSwitch = view.findViewById(R.id.notification_sound);
        notificationSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int code = notificationSoundSwitch.isChecked() ? 1 : 0;
                // Turning sound on while notifications are off turns notifications on first, which
                // runs the notification listener and stores code 1 before the sound code is
                // recorded.
                if (!notificationSwitch.isChecked() && code == 1) {
                    notificationSwitch.setChecked(true);
                }
                // The sound code is assigned to AppSettings.notificationSound and reported to
                // Analytics under notification_sound.
                AppSettings.notificationSound = code;
                Analytics.getInstance(getContext()).setInt(code, "notification_sound", "custom");
            }
        });

        Switch hideBlockedSwitch = view.findViewById(R.id.hide_blocked_users);
        // The initial state is set before the listener is attached, so restoring it does not write
        // the value back through setHbm.
        hideBlockedSwitch.setChecked(AppSettings.getHbm(getContext()) == 1);
        hideBlockedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setHbm(getContext(), hideBlockedSwitch.isChecked() ? 1 : 0);
            }
        });

        Button changePassword = view.findViewById(R.id.show_change_password);
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog and view are built on each tap, so text typed into an earlier
                // password dialog does not carry over.
                final Dialog dialog = new Dialog(SettingsFragment.this.hostActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                final View dialogView = inflater.inflate(R.layout.dialog_change_password, container, false);

                // requestWindowFeature has to run before setContentView or Dialog throws; the
                // transparent window background leaves only the inflated layout visible.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);

                // The fields are looked up after setContentView, since Dialog.findViewById
                // searches the content view that call installs.
                SettingsFragment.this.currentPasswordField = dialog.findViewById(R.id.password_current);
                SettingsFragment.this.newPasswordField = dialog.findViewById(R.id.password_new);
                dialog.show();

                Button ok = dialog.findViewById(R.id.change_password);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // check password
                        if (SettingsFragment.this.currentPasswordField.getText().length() < 6) {
                            MessageUtils.showToastFromResource(v.getContext(), R.string.invalid_password_current, Toast.LENGTH_LONG);
                            return;
                        }
                        // Both length checks use the raw text, so spaces count: five letters
                        // followed by a space pass the minimum of six.
                        if (SettingsFragment.this.newPasswordField.getText().length() < 6) {
                            MessageUtils.showToastFromResource(v.getContext(), R.string.invalid_password_new, Toast.LENGTH_LONG);
                            return;
                        }
                        // The equality check trims both values, so "secret1" and " secret1 " count
                        // as the same and are rejected, while changePassword later hashes the
                        // untrimmed text.
                        if (SettingsFragment.this.currentPasswordField.getText().toString().trim().equals(SettingsFragment.this.newPasswordField.getText().toString().trim())) {
                            MessageUtils.showToastFromResource(v.getContext(), R.string.invalid_password_same, Toast.LENGTH_LONG);
                            return;
                        }

                        // The dialog is dismissed before the request is sent; its EditText views
                        // still hold their text, which changePassword reads through the fields.
                        dialog.dismiss();
                        SettingsFragment.this.changePassword();
                    }
                });

                Button close = dialog.findViewById(R.id.close);
                // Close only dismisses the dialog, so nothing is sent.
                close.setOnClickListener(new ChangePasswordDismissListener(dialog));
            }
        });

        Button offerComplainButton = view.findViewById(R.id.show_offer_complain);
        offerComplainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Kept in a field so the send, close and link handlers below, and writeComment
                // through the fields, can all reach this dialog.
                SettingsFragment.this.offerComplainDialog = new Dialog(SettingsFragment.this.hostActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                View dialogView = inflater.inflate(R.layout.dialog_send_comment, container, false);

                SettingsFragment.this.offerComplainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                SettingsFragment.this.offerComplainDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                SettingsFragment.this.offerComplainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                SettingsFragment.this.offerComplainDialog.setCanceledOnTouchOutside(true);
                SettingsFragment.this.offerComplainDialog.setContentView(dialogView);

                SettingsFragment.this.commentField = SettingsFragment.this.offerComplainDialog.findViewById(R.id.comment);
                SettingsFragment.this.cancelMembershipCheckBox = SettingsFragment.this.offerComplainDialog.findViewById(R.id.cancel_membership);
                SettingsFragment.this.cancelMembershipCheckBox.setVisibility(View.VISIBLE);
                // Checking cancel-membership swaps the comment hint; writeComment adds cms=1 to
                // the request only while the box is checked.
                SettingsFragment.this.cancelMembershipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            SettingsFragment.this.commentField.setHint(R.string.cancel_membership_hint);
                        } else {
                            SettingsFragment.this.commentField.setHint(R.string.send_text);
                        }
                    }
                });
                SettingsFragment.this.commentField.setText("");
                SettingsFragment.this.offerComplainDialog.show();

                Button ok = SettingsFragment.this.offerComplainDialog.findViewById(R.id.send_comment);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only empty text is rejected; whitespace-only text passes and is sent as
                        // typed.
                        if (TextUtils.isEmpty(SettingsFragment.this.commentField.getText().toString())) {
                            MessageUtils.showToastFromResource(v.getContext(), R.string.invalid_text, Toast.LENGTH_LONG);
                            return;
                        }
                        // The dialog closes first, and writeComment then reads the comment and
                        // checkbox from the closed dialog's views.
                        SettingsFragment.this.offerComplainDialog.dismiss();
                        SettingsFragment.this.writeComment();
                    }
                });

                Button close = SettingsFragment.this.offerComplainDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.this.offerComplainDialog.dismiss();
                    }
                });

                TextView link = SettingsFragment.this.offerComplainDialog.findViewById(R.id.announcements_link);
                link.setVisibility(View.VISIBLE);
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before navigating, so it is gone when the
                        // announcements screen opens.
                        SettingsFragment.this.offerComplainDialog.dismiss();
                        Navigation.findNavController(SettingsFragment.this.requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_announcements, null, null);
                    }
                });
            }
        });

        // Read once into a final local so the listeners below can use it in their settings
        // intents.
        final String packageName = this.requireContext().getPackageName();

        LinearLayout optimizationLink = view.findViewById(R.id.background_permission_link);
        // The battery link is hidden only when optimizations are already ignored and the SDK is
        // below P; from P on it stays visible either way.
        if (BatteryOptimizer.isIgnoringOptimizations(this.requireContext()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            optimizationLink.setVisibility(View.GONE);
        }

        optimizationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks to ignore battery optimizations, then also opens a help dialog with links
                // to the related system screens.
                BatteryOptimizer.requestIgnore(SettingsFragment.this.requireActivity());

                final Dialog dialog = new Dialog(SettingsFragment.this.hostActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                final View dialogView = inflater.inflate(R.layout.dialog_optimization, container, false);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The window attributes are read, given centre gravity and written back with
                // setAttributes so the change applies to the dialog window.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(wmlp);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);

                final WebView web = dialog.findViewById(R.id.html);
                web.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Any load error replaces the content with about:blank instead of the
                        // WebView's own error page.
                        web.loadUrl("about:blank");
                    }

                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);
                        // getContext returns null once the fragment is detached, so the progress
                        // helper is only called while the fragment is attached.
                        if (SettingsFragment.this.getContext() != null) {
                            ProgressDialogHelper.hide(SettingsFragment.this.getContext());
                        }
                    }
                });

                String screenSize = SettingsFragment.this.getResources().getString(R.string.screen_size);
                // Placeholder {0} is the base URL. The query then carries SDK, manufacturer,
                // model, language, gender code, screen size and version. The version takes the
                // ungrouped number pattern, so 1234 stays "1234" in an English locale.
                String link = new MessageFormat("{0}sdk={1}&man={2}&mod={3}&lng={4}&{5}={6}&scr={7}&vrs={8,number,#}")
                        .format(new Object[]{
                                "https://app.example/help/optimization.php?",
                                Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL, AppSettings.getLanguage(
                                SettingsFragment.this.getContext()), "gnd", UserProfile.loadCurrent(SettingsFragment.this.getContext()).genderCode, screenSize,
                                AppSettings.getVrs(SettingsFragment.this.getContext())
                        });

                web.setDrawingCacheEnabled(true);
                // JavaScript and script-opened windows are disabled, and the page draws on a
                // transparent background.
                web.getSettings().setJavaScriptEnabled(false);
                web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                web.setBackgroundColor(Color.TRANSPARENT);
                // The language parameter from AppSettings is appended directly after the formatted
                // query string.
                web.loadUrl(link + AppSettings.getLanguageParam(SettingsFragment.this.getContext()));
                // DelayedHelpTask dismisses the progress dialog after 2000 ms, whether or not the
                // page has committed by then.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedHelpTask(), 2000L);
                dialog.show();

                TextView appLink = dialog.findViewById(R.id.application_info);
                appLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each help link sets AppSettings.externalScreenOpen before handing off to
                        // a system screen.
                        AppSettings.externalScreenOpen = true;
                        // Opens this app's details screen, addressed by a package-scheme URI built
                        // from packageName.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SettingsFragment.this.startActivity(intent);
                    }
                });

                TextView batteryLink = dialog.findViewById(R.id.battery_optimization);
                batteryLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.externalScreenOpen = true;
                        Intent intent = new Intent();
                        // Opens the system list of battery optimization settings rather than a
                        // request for this app alone.
                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        SettingsFragment.this.startActivity(intent);
                    }
                });

                TextView settingsLink = dialog.findViewById(R.id.phone_settings);
                settingsLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppSettings.externalScreenOpen = true;
                        SettingsFragment.this.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });

                View close = dialog.findViewById(R.id.close);
                close.setOnClickListener(new OptimizationDismissListener(dialog));
            }
        });

        LinearLayout notificationLink = view.findViewById(R.id.notification_permission_link);
        Context context = this.getContext();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Visibility is decided once, when the view is created; it is not updated again until the
        // view is rebuilt.
        if (notificationManager.areNotificationsEnabled()) {
            notificationLink.setVisibility(View.GONE);
        }

        notificationLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.externalScreenOpen = true;
                Intent intent;
                // Opens this app's notification settings, naming the package through
                // EXTRA_APP_PACKAGE.
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
                SettingsFragment.this.startActivity(intent);
            }
        });

        TextView contactEmailLink = view.findViewById(R.id.contact_email_link);
        contactEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.externalScreenOpen = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a mail client through a mailto URI whose subject parameter carries no
                // value.
                Uri data = Uri.parse("mailto:support@app.example?subject");
                intent.setData(data);
                SettingsFragment.this.startActivity(intent);
            }
        });

        Button shareFriend = view.findViewById(R.id.share_friend);
        shareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsFragment.this.shareApp();
            }
        });
        // One shake animation instance is started on the share button and, when an update is
        // offered, on the update button as well.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shareFriend.startAnimation(shake);

        this.updateButton = view.findViewById(R.id.update);
        // The update button appears only when the stored version is below vr2: vrs 41 with vr2 42
        // shows it and starts the shake, while 42 and 42 hides it.
        if (AppSettings.getVrs(getContext()) >= AppSettings.getVr2(getContext())) {
            this.updateButton.setVisibility(View.GONE);
        } else {
            this.updateButton.startAnimation(shake);
        }
        this.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.externalScreenOpen = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("market://details?id=com.norvivio.yarimelma");
                intent.setData(data);
                SettingsFragment.this.startActivity(intent);
            }
        });

        // load the stored settings run count once, and reset it when it is not positive
        if (AppSettings.settingsRunCount < 0 && Analytics.getInstance(this.getContext()) != null) {
            // A negative count marks it as not yet loaded, so with -1 the stored value is read; a
            // positive stored value is kept, and later views skip the read.
            AppSettings.settingsRunCount = Analytics.getInt("settings_run_count");
        }
        // A count of 0 or less, for example a stored -3, is replaced by 0 in both the static field
        // and Analytics, so later views skip the read.
        if (AppSettings.settingsRunCount <= 0) {
            Context resetContext = this.getContext();
            AppSettings.settingsRunCount = 0;
            if (Analytics.getInstance(resetContext) != null) {
                Analytics.setInt(0, "settings_run_count", "custom");
            }
        }

        Button logoff = view.findViewById(R.id.logoff);
        logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout first shows progress, sets Scheduler.syncDue and sends stats, and only
                // then sends the logout request.
                ProgressDialogHelper.show(SettingsFragment.this.getContext());
                Scheduler.syncDue = true;
                Scheduler.sendStats(SettingsFragment.this.getContext(), 0);

                HashMap<String, String> params = new HashMap<>();
                // The logout request carries the user id and session token from the cached
                // profile, and LogoutCallback receives this fragment to handle the reply.
                params.put("id", Integer.toString(UserProfile.loadCurrent(SettingsFragment.this.getContext()).userId));
                params.put("s", UserProfile.loadCurrent(SettingsFragment.this.getContext()).sessionToken);

                ApiClient.getInstance().send(new LogoutRequest(SettingsFragment.this, params), new LogoutCallback(SettingsFragment.this));
            }
        });

        PackageInfo pinfo = null;
        try {
            // NameNotFoundException leaves pinfo null, so the version label shows its prefix
            // followed by an empty name.
            pinfo = this.requireContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) view
                .findViewById(R.id.version))
                .setText(
                        getString(R.string.version)
                                + " "
                                + (pinfo == null ? "" : pinfo.versionName)
                );

        // Clears the pending item held by MessagesFragment each time the settings view is created.
        MessagesFragment.pendingItem = null;

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(this.getContext()).userId));
        params.put("s", UserProfile.loadCurrent(this.getContext()).sessionToken);

        // Settings are loaded from the server on each view creation with the same id and token
        // pair; the request and callback hold this fragment to apply the result.
        ApiClient.getInstance().send(new SettingsLoadRequest(this, params), new SettingsLoadCallback(this));

        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for the three handled items and false for any other, so other handlers can
        // still process it.
        switch (item.getItemId()) {

            case R.id.create_shortcut:
                createShortcut(getContext());
                return true;

            case R.id.reset:
                DialogInterface.OnClickListener listener;
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener; only the positive button clears
                        // the app's user data, and the negative one does nothing here.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ((ActivityManager) SettingsFragment.this.getContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                                break;
                        }
                    }
                };
                AlertDialogBuilder builder = new AlertDialogBuilder(SettingsFragment.this.getContext());
                builder.setMessage(R.string.reset_question);
                builder.setPositiveListener(listener);
                builder.setNegativeListener(listener);
                builder.show();
                return true;

            case R.id.announcements:

                // The null check skips navigation when the fragment is detached.
                if (this.getContext() != null) {
                    Navigation.findNavController((MainActivity) this.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_announcements, null, null);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that other menus added, so only the settings menu is shown.
        menu.clear();
        inflater.inflate(R.menu.settings, menu);
    }

    // Pins a launcher shortcut; before API 26 the install-shortcut broadcast is used instead.
    private void createShortcut(Context context) {
        // Nothing happens when the launcher cannot pin shortcuts.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.putExtra("duplicate", false);
            String appName = context.getString(R.string.app_name);
            ShortcutInfoBuilder shortcut = new ShortcutInfoBuilder();
            shortcut.context = context;
            // The app name doubles as the shortcut id, so repeated requests reuse one id.
            shortcut.id = appName;
            shortcut.intents = new Intent[]{intent};
            shortcut.label = context.getString(R.string.app_name);
            shortcut.longLabel = context.getString(R.string.app_info);
            int sdk = Build.VERSION.SDK_INT;
            // From API 26 (O) the round launcher icon is used; below that, the plain one.
            int iconId = sdk >= Build.VERSION_CODES.O ? R.mipmap.ic_launcher_round : R.mipmap.ic_launcher;
            shortcut.icon = IconCompat.createWithResource(context.getResources(), context.getPackageName(), iconId);
            shortcut.alwaysBadged = true;
            // These checks validate the builder before it is handed to either pinning path.
            if (TextUtils.isEmpty(shortcut.label)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            Intent[] intents = shortcut.intents;
            if (intents == null || intents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            if (sdk >= Build.VERSION_CODES.O) {
                // From O the platform ShortcutManager shows the pin request, with no callback for
                // the result.
                context.getSystemService(ShortcutManager.class).requestPinShortcut(shortcut.toShortcutInfo(), null);
            } else if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Below O the install broadcast carries the last intent in the array, the label
                // and, when present, the icon.
                Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                Intent[] shortcutIntents = shortcut.intents;
                installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntents[shortcutIntents.length - 1])
                        .putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.label.toString());
                if (shortcut.icon != null) {
                    putShortcutIcon(installIntent, shortcut);
                }
                context.sendBroadcast(installIntent);
            }
        }
    }

    // Adds the shortcut icon to the install intent, badged with the app icon when requested.
    private static void putShortcutIcon(Intent installIntent, ShortcutInfoBuilder shortcut) {
        Drawable badge;
        // With alwaysBadged, as createShortcut sets it, the application icon is loaded to serve as
        // the badge.
        if (shortcut.alwaysBadged) {
            PackageManager packageManager = shortcut.context.getPackageManager();
            badge = shortcut.context.getApplicationInfo().loadIcon(packageManager);
        } else {
            badge = null;
        }
        IconCompat icon = shortcut.icon;
        Context context = shortcut.context;

        // refresh the resource id of a resource icon from its full resource name
        if (icon.mType == IconCompat.TYPE_RESOURCE) {
            Object resourceName = IconCompatAccess.obj1(icon);
            if (resourceName != null) {
                String fullName = (String) resourceName;
                // A full name such as pkg:drawable/icon splits into package pkg, type drawable and
                // name icon; names without a colon are left unchanged.
                if (fullName.contains(":")) {
                    String typeAndName = fullName.split(":", -1)[1];
                    String type = typeAndName.split("/", -1)[0];
                    String name = typeAndName.split("/", -1)[1];
                    String resourcePackage = fullName.split(":", -1)[0];
                    if ("0_resource_name_obfuscated".equals(name)) {
                        Log.i("IconCompat",
                                "Found obfuscated resource, not trying to update resource id for it");
                    } else {
                        String iconPackage = icon.getResPackage();
                        Resources resources;
                        // Icons from the android package resolve against the system resources, and
                        // others against that package's resources, looked up even when it is
                        // uninstalled.
                        if ("android".equals(iconPackage)) {
                            resources = Resources.getSystem();
                        } else {
                            PackageManager packageManager = context.getPackageManager();
                            try {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(iconPackage, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                if (applicationInfo != null) {
                                    resources = packageManager.getResourcesForApplication(applicationInfo);
                                } else {
                                    resources = null;
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.e("IconCompat", String.format("Unable to find pkg=%s for icon", iconPackage), e);
                                resources = null;
                            }
                        }
                        int identifier = resources.getIdentifier(name, type, resourcePackage);
                        // The stored id is replaced, and the change logged, only when the lookup
                        // returns a different id.
                        if (icon.mInt1 != identifier) {
                            Log.i("IconCompat", "Id has changed for " + iconPackage + " " + fullName);
                            icon.mInt1 = identifier;
                        }
                    }
                }
            }
        }

        int iconType = icon.mType;
        Bitmap bitmap;
        if (iconType == IconCompat.TYPE_BITMAP) {
            bitmap = (Bitmap) IconCompatAccess.obj1(icon);
            if (badge != null) {
                // A bitmap that will be badged is first copied as mutable, so drawing the badge
                // leaves the icon's own bitmap untouched.
                bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
        } else if (iconType == IconCompat.TYPE_RESOURCE) {
            try {
                Context packageContext = context.createPackageContext(icon.getResPackage(), 0);
                // Without a badge, a resource icon is passed as a resource reference and no bitmap
                // is created.
                if (badge == null) {
                    installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(packageContext, icon.mInt1));
                    return;
                }
                Drawable drawable = ContextCompat.getDrawable(packageContext, icon.mInt1);
                // The bitmap takes the drawable's intrinsic size; a drawable reporting no size
                // falls back to a square of the launcher's large icon size, for example 192 by 192
                // pixels.
                if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    int launcherLargeIconSize = ((ActivityManager) packageContext.getSystemService(Context.ACTIVITY_SERVICE))
                            .getLauncherLargeIconSize();
                    bitmap = Bitmap.createBitmap(launcherLargeIconSize, launcherLargeIconSize,
                            Bitmap.Config.ARGB_8888);
                }
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(new Canvas(bitmap));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing icon package is rethrown as IllegalArgumentException naming the icon's
                // stored resource object.
                throw new IllegalArgumentException(new StringBuilder("Can't find package ").append(IconCompatAccess.obj1(icon))
                        .toString(), e);
            }
        } else if (iconType == IconCompat.TYPE_ADAPTIVE_BITMAP) {
            // Adaptive bitmaps are converted into a legacy icon bitmap before any badge is drawn.
            bitmap = IconCompatAccess.createLegacyIconFromAdaptiveIcon((Bitmap) IconCompatAccess.obj1(icon), true);
        } else {
            throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
        }

        if (badge != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The badge fills the bottom-right quarter: on a 192 by 192 bitmap its bounds run from
            // 96,96 to 192,192.
            badge.setBounds(width / 2, height / 2, width, height);
            badge.draw(new Canvas(bitmap));
        }
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
    }

    private void changePassword() {

        // Reads the text of the most recently opened password dialog; both values are sent only as
        // Hasher.hash results, under psc and psn.
        String passwordCurrent = this.currentPasswordField.getText().toString();
        String passwordNew = this.newPasswordField.getText().toString();

        ProgressDialogHelper.show(this.getContext());

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(this.getContext()).userId));
        params.put("s", UserProfile.loadCurrent(this.getContext()).sessionToken);
        params.put("psc", Hasher.hash(passwordCurrent));
        params.put("psn", Hasher.hash(passwordNew));
        ApiClient.getInstance().send(new PasswordChangeRequest(this, params), new PasswordChangeCallback(this));
    }

    private void writeComment() {

        ProgressDialogHelper.show(this.getContext());

        // Sends the user id, session token, id2 set to 1 and type O; cms=1 is added only when
        // cancel membership is checked, and the comment text goes as typed, untrimmed.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(this.getContext()).userId));
        params.put("s", UserProfile.loadCurrent(this.getContext()).sessionToken);
        params.put("id2", 1 + "");
        params.put("type", "O");
        if (this.cancelMembershipCheckBox.isChecked()) {
            params.put("cms", "1");
        }
        params.put("text", this.commentField.getText().toString());

        ApiClient.getInstance().send(new CommentRequest(this, params), new CommentCallback(this));
    }
}
