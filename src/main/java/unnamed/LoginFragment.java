/*
 * Drives a login screen. onCreateView inflates the layout, restores the saved user name, the
 * remember-me state and, when remembered, the stored password, then applies launch arguments that
 * can preset a message or password or switch to a password-reminder layout. onResume resets the
 * view model's profile and either auto-submits when a password argument is present or shakes the
 * login button when both fields are filled. onClick validates the fields into viewModel.profile
 * and calls login, which builds a signed parameter map and sends it through ApiClient. Other
 * listeners open the signup screen, a password-reminder dialog and a help dialog that sends a
 * support message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.StartActivity;

import java.util.HashMap;
import java.util.Objects;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

  public static final int ZERO = 0;
  public Snackbar snackbar;
  public StartActivity activity;
  public LoginViewModel viewModel;
  public EditText userNameField;
  public EditText passwordField;
  public CheckBox rememberMeBox;
  public TextInputLayout passwordLayout;
  public Button loginButton;
    @Override
  public final void onResume() {
    super.onResume();

    viewModel.profile = new UserProfile();
    // In report mode 1 a help message tagged "login" is sent on every resume, before any other
    // check.
    if (ReportConfig.loginReportMode == 1) {
        helpCommentField.setText("login");
        sendHelpMessage("1", "1");
    }
      Bundle arguments = getArguments();
      // A non-empty psw argument was already copied into passwordField by onCreateView, so
      // clicking the button submits it at once and skips the shake below.
      if (arguments != null && !arguments.isEmpty()) {
          String password = arguments.getString("psw", "");
          if (!TextUtils.isEmpty(password)) {
              loginButton.callOnClick();
              return;
          }
      }
    // Shakes the button only when both fields hold text and the screen is not in password-reminder
    // mode, where the button is hidden.
    if ((!TextUtils.isEmpty(userNameField.getText()))
        && (!TextUtils.isEmpty(passwordField.getText()))
        && !(arguments != null && !arguments.isEmpty() && arguments.getBoolean("password_remind", false))) {
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake);

          loginButton.startAnimation(shakeAnimation);
      }
    }

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


    View rootView = inflater.inflate(R.layout.fragment_login, container, /* attachToRoot= */ false);
    // The view model is scoped to this fragment, so its profile lives as long as the fragment
    // does.
    viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

    // The inflater's context must be a StartActivity; any other host fails this cast with
    // ClassCastException.
    activity = (StartActivity) rootView.getContext();

    userNameField = rootView.findViewById(R.id.user_name_email);
    Analytics.getInstance(rootView.getContext());
    userNameField.setText(Analytics.getString("login_user"));

    rememberMeBox = rootView.findViewById(R.id.remember_me);

    Analytics.getInstance(rootView.getContext());
    // A stored rmn of 1 checks the box and any other positive value unchecks it; zero or below
    // leaves the layout's default.
    int rmnValue = Analytics.getInt("rmn");

    if (rmnValue > 0) {
      rememberMeBox.setChecked(rmnValue == 1);
    }

    passwordField = rootView.findViewById(R.id.password);
    passwordLayout = rootView.findViewById(R.id.password_layout);
    // Only a stored rmn of exactly 1 restores the saved password.
    if (rmnValue == 1) { // checked value
      Analytics.getInstance(rootView.getContext());
      passwordField.setText(Analytics.getString("psw"));
      // A restored value longer than 15 characters, such as a 32-character one, loses the end
      // icon; login later sends a 32-character password without hashing it again.
      if (passwordField.getText().toString().trim().length() > 15) {
        passwordLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
      }
    }
    TextView message = rootView.findViewById(R.id.message);
    loginButton = rootView.findViewById(R.id.login);
    loginButton.setOnClickListener(this);

    Bundle arguments = getArguments();

    // Launch arguments are applied after the saved values, so a psw or remember_me argument
    // overrides what was restored.
    if (arguments != null && !arguments.isEmpty()) {
      String msg = arguments.getString("message", "");
      if (!TextUtils.isEmpty(msg)) {
        message.setText(msg);
      }

      String password = arguments.getString("psw", "");
      if (!TextUtils.isEmpty(password)) {
        passwordField.setText(password);

        boolean rememberMe = arguments.getBoolean("remember_me", false);

        rememberMeBox.setChecked(rememberMe);
      }

      boolean passwordRemind = arguments.getBoolean("password_remind", false);

      // Reminder mode hides the password input, the checkbox and the login button, leaving the
      // user name field and the links.
      if (passwordRemind) {
        message.setText(getString(R.string.password_remind_message));
        passwordLayout.setVisibility(View.GONE);
        rememberMeBox.setVisibility(View.GONE);
        loginButton.setVisibility(View.GONE);
      }
    }

    TextView signUpLink = rootView.findViewById(R.id.signup_link);
    // Dismisses any showing snackbar before swapping the signup screen into start_frame.
    signUpLink.setOnClickListener(
        view -> {
          if (snackbar != null) {
            snackbar.dismiss();
          }

          FragmentManager fragmentManager = activity.getSupportFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.replace(R.id.start_frame, new SignupFragment());
          transaction.commit();
        });

    TextView passwordRemindLink = rootView.findViewById(R.id.password_remind);
    passwordRemindLink.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // One callback serves both dialog buttons; only the positive button sends a request,
            // and the negative does nothing here.
            DialogInterface.OnClickListener callback = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Hides the keyboard only while the fragment is attached to an activity.
                    if (getActivity() != null) {
                      InputMethodManager imm =
                              Objects.requireNonNull(
                                      (InputMethodManager) getActivity().getSystemService(
                                              Context.INPUT_METHOD_SERVICE
                                      )
                              );

                      imm.hideSoftInputFromWindow(passwordRemindLink.getWindowToken(), 0);
                    }

                    LoginFragment fragment = LoginFragment.this;
                    TextInputLayout userNameLayout = fragment.requireView().findViewById(
                            R.id.user_name_email_layout
                    );
                    // The trimmed user name is sent as both unm and eml, whether or not it looks
                    // like an email.
                    fragment.viewModel.profile.email = fragment.userNameField.getText().toString().trim();

                    MessageUtils.showToastFromResource(
                            fragment.getContext(), R.string.wait, Toast.LENGTH_LONG
                    );

                    userNameLayout.setError(null);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("unm", fragment.viewModel.profile.email);
                    params.put("eml", fragment.viewModel.profile.email);
                    params.put("uid", AppSettings.appSetId);
                    params.put("ui2", AppSettings.altLanguage);
                    params.put("dui", AppSettings.deviceId);
                    // The signature s hashes a constant prefix joined with that same value.
                    params.put("s", Hasher.hash("SIGNATURE_SALT_PLACEHOLDER" + fragment.viewModel.profile.email));

                    ApiClient.getInstance().send(
                        new PasswordRemindCallback(fragment, params, 0),
                        new AutoLoginCallback(fragment)
                    );
                  }
                }
            };

            int question;
            if (!userNameField.getText()
                        .toString()
                        .matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+")) {
              question = R.string.password_remind_question2;
            } else {
              question = R.string.password_remind_question;
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());

            builder.setMessage(question);
            builder.setPositiveListener(callback);
            builder.setNegativeListener(callback);
            builder.show();
          }
        });

    TextView helpLink = rootView.findViewById(R.id.help_link);

    // initHelpDialog must run before the next two lines, which look up views inside helpDialog.
    initHelpDialog();

    helpEmailField = helpDialog.findViewById(R.id.help_email);
    helpCommentField = helpDialog.findViewById(R.id.help_comment);

    helpLink.setOnClickListener(
        view -> {
          // Prefills the help email only when the user name contains an @.
          if (userNameField.getText().toString().contains("@")){
            helpEmailField.setText(userNameField.getText());
          }

          helpCommentField.setText("");
          //noinspection ConstantConditions
          helpDialog.show();

          // The send and close listeners are set again on every open; each call replaces the
          // earlier listener, so one click sends one message.
          Button sendHelpButton = helpDialog.findViewById(R.id.send_help);
          sendHelpButton.setOnClickListener(
              button -> {
                // The email must be non-empty, match the email pattern and pass isValidEmail, or
                // an invalid-email toast shows; with a valid email an empty comment shows
                // invalid_text instead, and only when both pass does sendHelpMessage run.
                if ((ZERO < helpEmailField.getText().length())
                  && helpEmailField.getText().toString().matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+")
                  && LocationHelper.isValidEmail(helpEmailField.getText().toString())) {
                  if (LocationHelper.isValidEmail(helpEmailField.getText().toString())) {
                    if (TextUtils.isEmpty(helpCommentField.getText().toString())) {
                      MessageUtils.showToastFromResource(
                          button.getContext(), R.string.invalid_text, 1);
                      return;
                    }
                  } else {
                    MessageUtils.showToast(
                        1,
                        button.getContext(),
                        getString(R.string.invalid_email) + " " + getString(R.string.invalid_email3));
                    return;
                  }
                } else {
                  MessageUtils.showToastFromResource(button.getContext(), R.string.invalid_email, 1);
                  return;
                }
                sendHelpMessage("0", "1");
              });

          Button closeInfo = helpDialog.findViewById(R.id.close);
          closeInfo.setOnClickListener(button -> helpDialog.dismiss());
        });

    return rootView;
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public final void onClick(View view) {
    // Only the login button id is handled; any other view routed here does nothing.
    switch (view.getId()) {
      case R.id.login:
        TextInputLayout userNameLayout = requireView().findViewById(
                R.id.user_name_email_layout
        );
        // valid gathers both checks, so the user name and password errors are both shown before
        // returning.
        boolean valid = true;
        viewModel.profile.email = userNameField.getText().toString().trim();
        viewModel.profile.username = "";

        // Fewer than 3 characters after trimming is rejected, for example "ab".
        if (viewModel.profile.email.length() < 3) {
          userNameLayout.setError(getString(R.string.invalid_user_name));
          valid = false;
        } else {
          // A value that does not look like an email moves into username and email is blanked, so
          // "bob" gives username "bob" and email ""; a login that passes sends exactly one of the
          // two non-empty.
          if (!viewModel.profile.email.matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+")) { //regular expression to check if it's a proper email.
            viewModel.profile.username = userNameField.getText().toString().trim();
            viewModel.profile.email = "";
          }

          userNameLayout.setError(null);
        }

        // The password is not trimmed; fewer than 6 characters is rejected.
        viewModel.profile.password = passwordField.getText().toString();

          if (viewModel.profile.password.length() < 6) {
          passwordLayout.setError(getString(R.string.invalid_password));
          valid = false;
        } else {
          passwordLayout.setError(null);
        }

        if (!valid) {
          return;
        }

        login(false);
    }
  }

  @SuppressLint("SetTextI18n")
  public final void login(boolean setLicenseString) {
    // On an emulator the device info goes out as a help message and no login request is sent.
    boolean emulator = Hasher.isEmulator();
    if(emulator){
      helpCommentField.setText("emulator|" + Hasher.getDeviceInfo());
      sendHelpMessage("2", "1");
      return;
    }
    // Shows progress and disables the button so this screen cannot submit again meanwhile; this
    // method never re-enables it.
    ProgressDialogHelper.show(getContext());
    loginButton.setEnabled(false);

    HashMap<String, String> params = new HashMap<>();
    String password;
    // A 32-character password is taken as already hashed and sent as is; any other length is
    // hashed first, for example a 7-character one.
    if (viewModel.profile.password.length() != 32) {
      password = Hasher.hash(viewModel.profile.password);
    } else {
      password = viewModel.profile.password;
    }
    params.put("unm", viewModel.profile.username);
    params.put("eml", viewModel.profile.email);
    params.put("psw", password);
    // rmm is "0" when remember-me is checked and "1" when it is not.
    params.put("rmm", rememberMeBox.isChecked() ? "0" : "1");
    // uac is added only when login is called with true; onClick passes false.
    if (setLicenseString) {
      params.put("uac", "0");
    }

    // The signature s hashes a constant prefix followed by username, email and the sent password,
    // in that order; after onClick one of username and email is empty.
    StringBuilder sBuilder = new StringBuilder();

    sBuilder.append("SIGNATURE_SALT_PLACEHOLDER");
    sBuilder.append(viewModel.profile.username);
    sBuilder.append(viewModel.profile.email);
    sBuilder.append(password);

    params.put("s", Hasher.hash(sBuilder.toString()));
    params.put("uid", AppSettings.appSetId);
    params.put("ui2", AppSettings.altLanguage);
    params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
    params.put("dui", AppSettings.deviceId);
    // uis hashes the device identifiers together with constant prefixes in this fixed order.
    String sValue = "DEVICE_SALT_PLACEHOLDER" + AppSettings.appSetId + "SIGNATURE_SALT_PLACEHOLDER" + AppSettings.altLanguage + AppSettings.deviceId;
    params.put("uis", Hasher.hash(sValue));
    params.put("man", Build.MANUFACTURER);
    params.put("mod", Build.MODEL);

    // The error callback receives the same password value that was sent.
    ApiClient.getInstance().send(
        new LoginSuccessCallback(this, params),
        new LoginErrorCallback(this, password)
    );
  }
}
