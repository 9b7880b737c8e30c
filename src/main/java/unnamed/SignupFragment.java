/*
 * Validates the signup form, posts it to the "su" action and, on success, replaces this screen
 * with the login screen, passing it the password so it can log in at once. Every field is checked
 * and gets its own error text before the method returns. A wait dialog and a disabled button cover
 * the request until its reply arrives.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.R;

import j$.time.LocalDate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Creates an account, then logs in with it. */
public class SignupFragment extends BaseFragment {
    public Button signupButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        signupButton = view.findViewById(R.id.signup);
        // The lambda captures the inflated view, so signup reads its fields from this layout.
        signupButton.setOnClickListener(v -> signup(view));
        return view;
    }

    public void signup(View view) {
        TextInputLayout userNameLayout = view.findViewById(R.id.user_name_layout);
        TextInputLayout emailLayout = view.findViewById(R.id.email_layout);
        TextInputLayout passwordLayout = view.findViewById(R.id.password_layout);
        TextInputLayout birthDateLayout = view.findViewById(R.id.birth_date_layout);
        String userName = ((EditText) view.findViewById(R.id.user_name)).getText().toString().trim();
        String email = ((EditText) view.findViewById(R.id.email)).getText().toString().trim();
        String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
        LocalDate birthDate = DateHelper.parseDate(((EditText) view.findViewById(R.id.birth_date)).getText().toString().trim());
        // Validity is combined with &= instead of returning early, so every invalid field shows
        // its error at the same time.
        boolean valid = true;
        userNameLayout.setError(userName.length() < 3 ? getString(R.string.invalid_user_name) : null);
        valid &= userName.length() >= 3;
        boolean emailValid = email.matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+") && LocationHelper.isValidEmail(email);
        emailLayout.setError(emailValid ? null : getString(R.string.invalid_email));
        valid &= emailValid;
        passwordLayout.setError(password.length() < 6 ? getString(R.string.invalid_password) : null);
        valid &= password.length() >= 6;
        birthDateLayout.setError(birthDate == null ? getString(R.string.invalid_birth_date) : null);
        valid &= birthDate != null;
        if (!valid) return;

        HashMap<String, String> params = new HashMap<>();
        params.put("unm", userName);
        params.put("eml", email);
        // The password is sent hashed, while the plain text goes into the login screen's arguments
        // below.
        params.put("psw", Hasher.hash(password));
        // Any choice other than gender_woman, including no choice at all, sends "E".
        params.put("gnd", ((RadioGroup) view.findViewById(R.id.gender)).getCheckedRadioButtonId() == R.id.gender_woman ? "K" : "E");
        params.put("brd", birthDate.format(DateHelper.serverDateFormat));
        params.put("uid", AppSettings.appSetId);
        params.put("dui", AppSettings.deviceId);
        ProgressDialogHelper.show(getContext());
        signupButton.setEnabled(false);
        ApiClient.getInstance().send(new ApiRequest(getContext(), "su", params), result -> {
            // The dialog is closed before the attachment check, so it is closed even when the
            // fragment has left its activity. The button is re-enabled only while the fragment is
            // attached.
            ProgressDialogHelper.dismiss();
            MessagesResult reply = (MessagesResult) result;
            if (getActivity() == null) return;
            signupButton.setEnabled(true);
            if (reply.success && !TextUtils.isEmpty(reply.body)) {
                try {
                    JSONObject json = new JSONObject(reply.body);
                    // On a server error, the reason shows in a snackbar and the method returns
                    // before reply.show. If "em" is missing, getString throws and the catch
                    // swallows the error.
                    if (json.getBoolean("e")) {
                        MessageUtils.showSnackbar(getActivity().findViewById(android.R.id.content), json.getString("em"));
                        return;
                    }
                    // the login screen logs in at once with these
                    Analytics.setString("login_user", userName, "custom");
                    Bundle args = new Bundle();
                    args.putString("psw", password);
                    args.putBoolean("remember_me", true);
                    LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setArguments(args);
                    getParentFragmentManager().beginTransaction().replace(R.id.start_frame, loginFragment).commit();
                } catch (JSONException ignored) {
                    // a malformed reply is ignored
                }
            }
            // Reached after navigating or after a failed request, but not after a server error,
            // which returned above.
            reply.show(getActivity(), 1);
        });
    }
}
