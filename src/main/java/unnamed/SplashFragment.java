/*
 * Entry screen shown inside StartActivity. Its buttons and links replace the start_frame container
 * with LoginFragment or SignupFragment or open a help dialog. Five flag images apply a locale and
 * restart StartActivity. On start it requests advertising id info and may show a status message
 * that stays until dismissed. When the stored language matches the literal, onCreateView reads the
 * language resource string and stores a language setting based on it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.StartActivity;

public class SplashFragment extends BaseFragment {
    public Button loginButton;
    public Button signupButton;
    /**
     * Dismissed before each navigation when it is set, so a message does not stay over the next
     * screen.
     */
    public Snackbar snackbar;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onStart() {
        super.onStart();
        // The advertising info arrives later, through SplashInfoCallback, which is given this
        // fragment.
        Context context = getContext();
        AdIdProvider adIdProvider = new AdIdProvider(context);
        adIdProvider.requestInfo().addListener(new SplashInfoCallback(this));
        // Only some status values show the message. It is attached to the activity's content view
        // with LENGTH_INDEFINITE, so it stays until it is dismissed.
        if (AppState.status.equals("")
                || AppState.status.equals("")) {
            MessageUtils.showSnackbarWithDuration(getActivity().findViewById(android.R.id.content),
                    AppState.statusMessage, BaseTransientBottomBar.LENGTH_INDEFINITE);

        }
    }

    @SuppressLint({"HardwareIds", "ResourceAsColor"})
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        // The hosting context is cast to StartActivity, so this fragment works only inside that
        // activity; any other host throws ClassCastException here.
        final StartActivity activity = (StartActivity) view.getContext();
        loginButton = view.findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }

                // replace is committed without addToBackStack, so pressing Back does not return to
                // this screen.
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.start_frame, new LoginFragment());
                transaction.commit();
            }
        });

        signupButton = view.findViewById(R.id.signup);
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (snackbar != null) {
                    snackbar.dismiss();
                }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.start_frame, new SignupFragment());
                transaction.commit();

            }
        });
        TextView yardim_tv = view.findViewById(R.id.help_link);
        yardim_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the dialog opens, the comment field is cleared but the email field is
                // left as it was. The send and close buttons are found after show() and get
                // listeners that hold this fragment.
                initHelpDialog();
                helpEmailField = helpDialog.findViewById(R.id.help_email);
                helpCommentField = helpDialog.findViewById(R.id.help_comment);
                helpCommentField.setText("");
                helpDialog.show();
                Button send_btn = helpDialog.findViewById(R.id.send_help);
                send_btn.setOnClickListener(new HelpSendListener(SplashFragment.this));
                Button close_btn = helpDialog.findViewById(R.id.close);
                close_btn.setOnClickListener(new HelpCloseListener(SplashFragment.this));
            }
        });


        TextView password_remind_tv = view.findViewById(R.id.password_remind);
        password_remind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(snackbar != null){
                    snackbar.dismiss();
                }
                // Same navigation as the login button, except the LoginFragment receives a
                // password_remind argument set to true.
                Bundle args = new Bundle();
                args.putBoolean("password_remind", true);
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(args);
                StartActivity activity = (StartActivity) getContext();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.start_frame, loginFragment);
                transaction.commit();
            }
        });
        ImageView turkish_flag_button = view.findViewById(R.id.turkish_language);
        turkish_flag_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag image goes through applyLanguage with a language code.
                applyLanguage(SplashFragment.this, "");
            }
        });
        ImageView english_flag_button = view.findViewById(R.id.english_language);
        english_flag_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage(SplashFragment.this, "");
            }
        });
        ImageView russian_flag_button = view.findViewById(R.id.russian_language);
        russian_flag_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage(SplashFragment.this, "");
            }
        });
        ImageView deutsch_flag_button = view.findViewById(R.id.deutch_language);
        deutsch_flag_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage(SplashFragment.this, "");
            }
        });
        ImageView arabic_flag_button = view.findViewById(R.id.arabic_language);
        arabic_flag_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage(SplashFragment.this, "");
            }
        });

        TextView header_title = view.findViewById(R.id.header_title);
        String appName = getString(R.string.app_name);
        SpannableString appNameText = new SpannableString(appName);
        // Colors the app name from its first space to its end with green_dark. A 9-character name
        // with a space at index 4 colors characters 4 to 8. A name without a space makes indexOf
        // return -1, and setSpan then throws.
        appNameText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.green_dark)),
                appName.indexOf(" "), appName.length(), 0);
        header_title.setText(appNameText);


        // Runs only when the stored language matches the literal; a language already stored is
        // kept.
        if (AppSettings.getLanguage(getContext()).equals("")) {
            String deviceLanguage = getContext().getString(R.string.language);
            // String switch on the device language, written out by hash code.
            int languageIndex;
            // Each case also checks equals, because different strings can share a hash code; a
            // string that matches no case gives -1.
            switch (deviceLanguage.hashCode()) {
                case 3121:
                    languageIndex = deviceLanguage.equals("") ? 3 : -1;
                    break;
                case 3201:
                    languageIndex = deviceLanguage.equals("") ? 2 : -1;
                    break;
                case 3241:
                    languageIndex = deviceLanguage.equals("") ? 0 : -1;
                    break;
                case 3651:
                    languageIndex = deviceLanguage.equals("") ? 1 : -1;
                    break;
                case 3710:
                    languageIndex = deviceLanguage.equals("") ? 4 : -1;
                    break;
                default:
                    languageIndex = -1;
                    break;
            }
            // An index of -1 and an index of 4 both reach the default branch.
            switch (languageIndex) {
                case 0:
                    AppSettings.setLanguage(getContext(), "");
                    break;
                case 1:
                    AppSettings.setLanguage(getContext(), "");
                    break;
                case 2:
                    AppSettings.setLanguage(getContext(), "");
                    break;
                case 3:
                    AppSettings.setLanguage(getContext(), "");
                    break;
                default:
                    AppSettings.setLanguage(getContext(), "");
                    break;
            }
        }

        LottieAnimationView backAnim = view.findViewById(R.id.back_anim);
        // The animation is set only when none is running and only on API level 26 (O) or later;
        // older devices get no animation set here.
        if (!backAnim.isAnimating()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                backAnim.setAnimation("back_splash.json");
            }
        }

        return view;
    }

    /**
     * Applies the locale through AppSettings, then starts a new StartActivity so the change takes
     * effect. The current activity is not finished here.
     */
    public static void applyLanguage(SplashFragment instance, String language) {
        AppSettings.applyLocale(instance.getContext(), language, false);
        instance.startActivity(new Intent(instance.getActivity(), StartActivity.class));
    }
}
