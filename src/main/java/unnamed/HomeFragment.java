/*
 * Serves as a base for screens that open modal dialogs and send the user's choices to the server.
 * Every dialog method inflates its layout against getView() without attaching it, then makes the
 * window title-less, wrap-content and transparent. Most of them wire the close button to a
 * listener that dismisses the dialog. Most requests are string maps that start with the user's id
 * and session token. Each map goes to ApiClient as a request object plus a callback, and every
 * request object and callback is built with this fragment. The filter dialog first persists its
 * choices through UserFilter, then sends the values it reads back.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.google.android.material.slider.RangeSlider;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.material.textfield.TextInputLayout;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;

import j$.time.LocalDate;
import j$.time.LocalDateTime;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that hosts the shared dialogs (user lists, search filter, help and HTML pages,
 * comments) and sends their requests. currentUser and isRtl are static, so every instance sees the
 * values from the last onCreate call.
 */
public class HomeFragment extends androidx.fragment.app.Fragment
        implements LoadRequest {
    /**
     * Assigned in onCreate when getContext() is non-null; the dialog builders pass it to Dialog.
     */
    public MainActivity mainActivity = null;
    /**
     * Read without null checks by the dialog and request methods, so onCreate must have run with
     * a non-null getContext() first.
     */
    public static UserProfile currentUser;
    public static LocalDateTime lastUpdate;
    public ImageLoader imageLoader;
    public static boolean isRtl;
    /**
     * Replaced on each showCommentDialog call, so it and commentInput always refer to the most
     * recent comment box; sendComment reads the text through commentInput.
     */
    public Dialog commentDialog;
    public EditText commentInput;

    /**
     * Fragment.getString resolves through requireContext, so this throws IllegalStateException
     * when the fragment is not attached.
     */
    public final void setToolbarTitleRes(int resId) {
        setToolbarTitle(getString(resId));
    }

    /**
     * Sets the title only when the activity layout contains toolbar_title, and leaves the screen
     * untouched otherwise. With isRtl false the text direction is not set here, so the view keeps
     * whatever direction it already had.
     */
    public final void setToolbarTitle(String title) {
        if (getActivity().findViewById(R.id.toolbar_title) != null) {
            TextView textView = getActivity().findViewById(R.id.toolbar_title);
            textView.setText(title);
            if (isRtl) {
                // With TEXT_DIRECTION_ANY_RTL the view lays out right-to-left as soon as the text
                // contains any strong right-to-left character.
                textView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
            }
        }
    }

    /**
     * Opens the system chooser for a plain-text share of the app name, a short description, a
     * download prompt and the store page link for this package. Calling package and calling
     * activity are put under both the androidx and the older support key names, so a receiver
     * reading either set finds them.
     */
    public final void shareApp() {
        Context context = getActivity();
        Intent intent = new Intent().setAction(Intent.ACTION_SEND);
        intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
        // FLAG_ACTIVITY_NEW_DOCUMENT lets the chosen target open as its own document task instead
        // of inside this task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // Unwrap the context to find the hosting activity
        Context baseContext = context;
        Activity activity;
        while (true) {
            // The walk ends with null at the first context that is not a ContextWrapper. Here
            // context comes from getActivity(), which is already an Activity, so the first pass
            // returns it.
            if (!(baseContext instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
                break;
            }
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        // The calling-activity extras are added only when an Activity was found in the chain.
        if (activity != null) {
            ComponentName componentName = activity.getComponentName();
            intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        intent.setType("text/plain");
        // The same name-info pair is the chooser title and the first line of the shared text.
        String title = getString(R.string.app_name) + "-" + getString(R.string.app_info);
        // The shared text has three lines: app name and info joined by "-", then the download
        // prompt, then the store details link ending in this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT,
                (CharSequence) (getString(R.string.app_name) + "-"
                + getString(R.string.app_info) + "\n" + getString(R.string.download_app)
                + "\nhttps://play.google.com/store/apps/details?id=" + requireActivity().getPackageName()));
        // The action is set again, and any stream extra and clip data are removed, so the share
        // carries only EXTRA_TEXT.
        intent.setAction(Intent.ACTION_SEND);
        intent.removeExtra(Intent.EXTRA_STREAM);
        intent.setClipData(null);
        // The chooser wraps the send intent with the title above and is started from the activity
        // context.
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Loads the current user, host activity and RTL flag. With a null getContext() all three keep their
     * earlier values. The cast throws ClassCastException if the host is not MainActivity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getContext() != null) {
            currentUser = UserProfile.loadCurrent(getContext());
            this.mainActivity = (MainActivity) getContext();
            isRtl = AppSettings.isArabicCode(AppSettings.getLanguage(getContext()));
        }
    }

    /**
     * Empties the menu instead of inflating one, so this class adds no option items unless a
     * subclass overrides the method.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menu.clear();
    }

    /**
     * Final and empty, so no subclass can change the menu just before it is shown.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }

    /**
     * Returning false reports the item as not handled, so menu dispatch goes on to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * Final and empty, so closing the menu triggers nothing here or in subclasses.
     */
    @Override
    public final void onOptionsMenuClosed(Menu menu) {
    }

    /**
     * Skipped when getActivity() is null.
     */
    public final void navigateToSearch(int destinationId) {
        if (getActivity() != null) {
            // Before destinationId is pushed, the back stack is popped down to nav_search, with
            // nav_search itself kept because inclusive is false. When nav_search is on the stack,
            // repeated calls therefore leave just one destination above it.
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(destinationId, null, new NavOptions.Builder().setPopUpTo(R.id.nav_search, false).build());
        }
    }

    /**
     * Shows a user list filled from the server. type 0 is titled blocked users and type 1 who
     * blocked me; both hide member selection, search and the text view. type 2 hides only the
     * header, and other values change nothing. Does nothing unless getContext() and getView() are non-null.
     */
    @Override
    public final void showUserListDialog(final String msg, final int type) {
        if (getContext() != null) {
            if (getView() != null) {
                // mainActivity, set in onCreate, is the dialog's context, and the theme applies
                // the minimum-width dialog style.
                Dialog dialog = new Dialog(this.mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                // attachToRoot is false: getView() only supplies layout params, and the dialog takes the
                // view.
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_users, (ViewGroup) getView(), false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A centered, wrap-content window with a transparent background leaves only the
                // inflated layout's own background visible.
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Both the back button and a tap outside the window cancel the dialog.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);
                // The adapter starts with an empty list and also receives the dialog, type and
                // msg. The same adapter and listView go to the server callback and to the search
                // button listener below.
                final UserCardAdapter userCardAdapter = new UserCardAdapter(getActivity(), new ArrayList<>(), dialog, type, msg);
                userCardAdapter.setDropDownViewTheme(getContext().getTheme());
                ListView listView = dialog.findViewById(R.id.list_view);
                listView.setDrawingCacheEnabled(true);
                listView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
                listView.setNestedScrollingEnabled(false);
                listView.setAdapter(userCardAdapter);
                dialog.show();
                // Each type check is independent of the others. Types 0 and 1 differ only in the
                // header text, and both collapse the same three sections.
                if (type == 0) {
                    ((TextView) dialog.findViewById(R.id.header)).setText(R.string.blocked_users);
                    dialog.findViewById(R.id.select_member).setVisibility(View.GONE);
                    dialog.findViewById(R.id.search_layout).setVisibility(View.GONE);
                    dialog.findViewById(R.id.text).setVisibility(View.GONE);
                }
                if (type == 1) {
                    ((TextView) dialog.findViewById(R.id.header)).setText(R.string.who_blocked_me);
                    dialog.findViewById(R.id.select_member).setVisibility(View.GONE);
                    dialog.findViewById(R.id.search_layout).setVisibility(View.GONE);
                    dialog.findViewById(R.id.text).setVisibility(View.GONE);
                }
                if (type == 2) {
                    dialog.findViewById(R.id.header).setVisibility(View.GONE);
                }

                // The id and session token come from a fresh UserProfile.loadCurrent call rather
                // than the static currentUser, so the request uses the profile stored at call
                // time; typ repeats the type that chose the layout.
                HashMap<String, String> data = new HashMap<>();
                data.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
                data.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
                data.put("typ", Integer.toString(type));
                data.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
                ApiClient.getInstance().send(new BlockedUsersRequest(this, data), new BlockedUsersCallback(this, userCardAdapter, listView));
                // The search listener gets the same adapter and listView as BlockedUsersCallback,
                // so both act on the one list shown in this dialog.
                dialog.findViewById(R.id.search).setOnClickListener(new UserSearchClickListener(this, dialog, userCardAdapter, listView));
                dialog.findViewById(R.id.close).setOnClickListener(new FilterCloseListener(dialog));
            }
        }
    }

    /**
     * Shows a store prompt unless the YouTube app is installed and either its API service is
     * available or it can open a watch link.
     */
    public final void ensureYoutubeAvailable() {
        // getContext() is dereferenced without a check, so the fragment must be attached when this
        // runs.
        Context context = getContext();
        boolean available = false;
        boolean installed = false;
        try {
            // getApplicationInfo throws NameNotFoundException when the YouTube package is absent,
            // which leaves installed false. The flags value 0 requests no extra package data.
            context.getPackageManager().getApplicationInfo(YouTubeApiServiceUtil.getPackageName(context), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (installed) {
            // Any result other than SUCCESS leads to the intent check below rather than straight
            // to the prompt.
            if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext()) != YouTubeInitializationResult.SUCCESS) {
                // Fall back to checking whether the app can open a video link
                Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=")).setPackage(YouTubeApiServiceUtil.getPackageName(context));
                // Only activities accepting the default category count.
                List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(videoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // One matching activity is enough; a null or empty list keeps available false, and
                // the prompt is shown.
                if (activities != null && !activities.isEmpty()) {
                    available = true;
                }
            } else {
                available = true;
            }
        }
        // Reached when the app is missing, or when it is installed but has neither a working API
        // service nor an activity for watch links.
        if (!available) {
            // Shared by both buttons; only the positive button opens the store page.
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The market: scheme asks an installed store app to open the YouTube app's
                        // details page.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.google.android.youtube"));
                        // Any failure is swallowed, including no activity for the market link or a
                        // detached fragment, so the tap then does nothing further.
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
            };
            AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
            builder.setMessage(R.string.youtube_not_installed);
            builder.setPositiveListener(onClickListener);
            builder.setNegativeListener(onClickListener);
            builder.show();
        }
    }

    /**
     * Edits the stored UserFilter and sends it to the server on save. Does nothing unless getContext() and
     * getView() are non-null.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    public final void showUserFilterDialog() {
        // Controls are filled in this order: the age slider, marital status spinner, city and
        // country fields, education slider and image-only checkbox. All of them start from one
        // UserFilter instance, which the save handler writes back into.
        if (getContext() != null) {
            if (getView() != null) {
                Dialog dialog = new Dialog(this.mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_filter, (ViewGroup) getView(), false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);

                // The rounded education slider values are indices into this array. The initial
                // label below reads index 6, so the array needs at least seven entries.
                String[] educations = getResources().getStringArray(R.array.array_education);
                final TextView textAge = dialog.findViewById(R.id.age_title);
                final RangeSlider rangeSlider = dialog.findViewById(R.id.age_range);
                // The age slider spans 18 to 80, the same bounds the save handler clamps to.
                rangeSlider.setValueFrom(18);
                rangeSlider.setValueTo(80);
                // Refreshes the age text at drag start and end from the rounded thumbs: 24.6 and
                // 41.2 become formatCount(25) and formatCount(41). The Arabic flag is read again
                // on each call.
                RangeSlider.OnSliderTouchListener ageSliderListener = new RangeSlider.OnSliderTouchListener() {
                    @SuppressLint({"SetTextI18n", "RestrictedApi"})
                    @Override
                    public void onStartTrackingTouch(RangeSlider slider) {
                        String startStr = TextFormatter.formatCount(Math.round(slider.getValues().get(0)), AppSettings.isArabic(getContext()));
                        String endStr = TextFormatter.formatCount(Math.round(slider.getValues().get(1)), AppSettings.isArabic(getContext()));
                        textAge.setText(startStr + " - " + endStr);
                    }

                    @SuppressLint({"SetTextI18n", "RestrictedApi"})
                    @Override
                    public void onStopTrackingTouch(RangeSlider slider) {
                        String startStr = TextFormatter.formatCount(Math.round(slider.getValues().get(0)), AppSettings.isArabic(getContext()));
                        String endStr = TextFormatter.formatCount(Math.round(slider.getValues().get(1)), AppSettings.isArabic(getContext()));
                        textAge.setText(startStr + " - " + endStr);
                    }
                };
                rangeSlider.addOnSliderTouchListener(ageSliderListener);

                final Spinner maritalStatus = dialog.findViewById(R.id.marriage_status);
                // The statuses are fetched for the code opposite to the user's own: genderCode "E"
                // requests "K", and any other code requests "E".
                String[] maritalStatusArray = LocaleTexts.getMaritalStatuses(getContext(), currentUser.genderCode.equals("E") ? "K" : "E");
                // Entry 0 is relabelled with the all text. The spinner position is what gets
                // stored, so a stored 0 selects this entry.
                maritalStatusArray[0] = getString(R.string.all);
                ArrayAdapter<String> maritalStatusAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, maritalStatusArray);
                maritalStatus.setAdapter(maritalStatusAdapter);

                final TextInputLayout cityLayout = dialog.findViewById(R.id.city_layout);
                final AutoCompleteTextView cityView = dialog.findViewById(R.id.city);
                // On save the same city list is looked up again, and the position of a matching
                // entry becomes cityCode.
                final String[] cities = LocaleTexts.getCities(getContext());
                ArrayAdapter<CharSequence> cityAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, cities);
                cityView.setAdapter(cityAdapter);
                cityView.setClickable(true);
                cityView.setOnTouchListener(new CityTouchListener(cityView, cityAdapter));
                final UserFilter userFilter = UserFilter.load(getContext());
                int cityCode = userFilter.cityCode;
                // Only codes 1 to 81 are shown by name. A code of 0, a negative code, or 82 and
                // above shows the all-cities text instead. This narrows only the displayed text;
                // userFilter.cityCode keeps its stored value until save.
                if (cityCode <= 0 || cityCode >= 82) {
                    cityCode = 0;
                }

                if (cityCode == 0) {
                    cityView.setText(getString(R.string.all_city));
                } else {
                    cityView.setText(LocaleTexts.getCityName(getContext(), cityCode));
                }

                final AutoCompleteTextView countryView = dialog.findViewById(R.id.country);
                final String[] countries = LocaleTexts.getCountries(getContext());
                ArrayAdapter<CharSequence> countryAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, countries);
                countryView.setAdapter(countryAdapter);
                countryView.setClickable(true);
                // Only picking an entry from the drop-down fires this listener; typed text does
                // not change the city layout.
                countryView.setOnItemClickListener(new CountryItemClickListener(cityLayout));
                countryView.setOnTouchListener(new CountryTouchListener(countryView, countryAdapter));
                countryView.setText(LocaleTexts.getCountryName(getContext(), userFilter.countryCode));

                // Applies the same hasCities rule as CountryItemClickListener to the restored
                // country, because that listener runs only when an entry is picked from the list.
                boolean hasState = LocaleTexts.hasCities(countryView.getText().toString());
                if (hasState) {
                    cityLayout.setVisibility(View.VISIBLE);
                } else {
                    cityLayout.setVisibility(View.GONE);
                }

                final TextView textEducation = dialog.findViewById(R.id.education_title);
                final RangeSlider rangeSliderEducation = dialog.findViewById(R.id.education_range);
                // The label formatter and EducationSliderListener share the educations array, so
                // the thumb labels and the title text show the same names.
                rangeSliderEducation.setLabelFormatter(new EducationLabelFormatter(educations));
                EducationSliderListener educationSliderListener = new EducationSliderListener(textEducation, educations);
                rangeSliderEducation.addOnSliderTouchListener(educationSliderListener);

                final CheckBox allowImageOnly = dialog.findViewById(R.id.allow_image_only);
                // The stored ages become the two thumbs. They must lie within the 18 to 80 bounds
                // set above, because RangeSlider rejects values outside its range.
                rangeSlider.setValues(Float.valueOf(userFilter.ageFrom), Float.valueOf(userFilter.ageTo));
                textAge.setText(TextFormatter.formatCount(userFilter.ageFrom, AppSettings.isArabic(getContext())) + " - "
                        + TextFormatter.formatCount(userFilter.ageTo, AppSettings.isArabic(getContext())));
                // The stored marital status is used directly as the spinner position.
                maritalStatus.setSelection(userFilter.maritalStatus);
                Float[] educationValues = new Float[2];
                // Education bounds fall back to defaults when unset or invalid. A from value of 0
                // or less becomes 1, and a to value of 0 or less or above 6 becomes 6, so stored 0
                // and 9 start the slider at 1 and 6. These changes stay in memory until save.
                if (userFilter.educationFrom <= 0) {
                    userFilter.educationFrom = 1;
                }
                educationValues[0] = (float) userFilter.educationFrom;
                if (userFilter.educationTo <= 0 || userFilter.educationTo > 6) {
                    userFilter.educationTo = 6;
                }
                educationValues[1] = (float) userFilter.educationTo;
                rangeSliderEducation.setValues(educationValues);
                if (userFilter.educationFrom <= 0) {
                    userFilter.educationFrom = 1;
                }
                // The title is built from the corrected bounds, so 1 and 6 show educations[1] -
                // educations[6], the same text EducationSliderListener produces for those thumbs.
                int educationFromIndex = Math.round(userFilter.educationFrom);
                if (userFilter.educationTo <= 0 || userFilter.educationTo > 6) {
                    userFilter.educationTo = 6;
                }
                int educationToIndex = Math.round(userFilter.educationTo);
                textEducation.setText(educations[educationFromIndex] + " - " + educations[educationToIndex]);
                // Only a stored 1 checks the box; any other value leaves it unchecked.
                allowImageOnly.setChecked(userFilter.withImageOnly == 1);
                dialog.show();
                // Reads every control back into userFilter and checks the country field, plus the
                // city field when it is shown. It then saves the filter, shows progress and sends
                // the request. An empty required field shows a toast and returns, with the dialog
                // still open and nothing saved.
                dialog.findViewById(R.id.save_user_filter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each thumb is rounded first and then clamped: a start below 18 becomes
                        // 18, an end above 80 becomes 80, and 80.4 rounds to 80.
                        int startValue = Math.round(rangeSlider.getValues().get(0));
                        if (startValue < 18) {
                            startValue = 18;
                        }
                        userFilter.ageFrom = startValue;
                        int endValue = Math.round(rangeSlider.getValues().get(1));
                        if (endValue > 80) {
                            endValue = 80;
                        }
                        userFilter.ageTo = endValue;
                        userFilter.maritalStatus = maritalStatus.getSelectedItemPosition();
                        // The city is read only while its layout is visible, that is while the
                        // shown country passes hasCities; a hidden layout stores cityCode 0.
                        if (cityLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(cityView.getText().toString())) {
                                MessageUtils.showToast(1, view.getContext(), getString(R.string.invalid_city));
                                return;
                            }
                            // The trimmed text must match a list entry exactly, and that entry's
                            // position becomes cityCode, so the fourth entry gives 3. Text not in
                            // the list leaves the earlier cityCode unchanged.
                            int index = Arrays.asList(LocaleTexts.getCities(getContext())).indexOf(cityView.getText().toString().trim());
                            if (index > -1) {
                                userFilter.cityCode = index;
                            }
                        } else {
                            userFilter.cityCode = 0;
                        }
                        // Country text is required even when the city layout is hidden. On this
                        // early return the values written above stay in userFilter in memory but
                        // are not saved.
                        if (TextUtils.isEmpty(countryView.getText().toString())) {
                            MessageUtils.showToast(1, view.getContext(), getString(R.string.invalid_country));
                            return;
                        }
                        // The country uses the same exact match: positions 1 to 240 are stored,
                        // position 0 or 241 and above store 0, and text not in the list keeps the
                        // earlier countryCode.
                        int index = Arrays.asList(LocaleTexts.getCountries(getContext())).indexOf(countryView.getText().toString().trim());
                        if (index > -1) {
                            if (index > 0 && index < 241) {
                                userFilter.countryCode = index;
                            } else {
                                userFilter.countryCode = 0;
                            }
                        }
                        // The education thumbs are stored rounded, so 2.4 and 5.6 are saved as 2
                        // and 6.
                        userFilter.educationFrom = Math.round(rangeSliderEducation.getValues().get(0));
                        userFilter.educationTo = Math.round(rangeSliderEducation.getValues().get(1));
                        userFilter.withImageOnly = allowImageOnly.isChecked() ? 1 : 0;
                        UserFilter.save(getContext(), userFilter);
                        ProgressDialogHelper.show(getContext());
                        // The request is built from a fresh load, so it carries exactly what
                        // UserFilter.save stored.
                        UserFilter savedFilter = UserFilter.load(getContext());
                        HashMap<String, String> data = new HashMap<>();
                        data.put("id", Integer.toString(currentUser.userId));
                        data.put("s", currentUser.sessionToken);
                        // Ages are sent through Float.toString, so an age of 25 goes out as
                        // "25.0".
                        data.put("agf", Float.toString(savedFilter.ageFrom));
                        data.put("agt", Float.toString(savedFilter.ageTo));
                        data.put("mst", Integer.toString(savedFilter.maritalStatus));
                        data.put("cnt", Integer.toString(savedFilter.countryCode));
                        int savedCityCode = savedFilter.cityCode;
                        // The city code is narrowed again to 1 to 81 for the request; anything
                        // else is sent as 0.
                        data.put("cty", Integer.toString(savedCityCode > 0 && savedCityCode < 82 ? savedCityCode : 0));
                        // These education defaults change only the copy being sent; the stored
                        // filter keeps what save wrote. They are sent in the same float form, for
                        // example "1.0" and "6.0".
                        if (savedFilter.educationFrom <= 0) {
                            savedFilter.educationFrom = 1;
                        }
                        data.put("edf", Float.toString(savedFilter.educationFrom));
                        if (savedFilter.educationTo <= 0 || savedFilter.educationTo > 6) {
                            savedFilter.educationTo = 6;
                        }
                        data.put("edt", Float.toString(savedFilter.educationTo));
                        data.put("aio", Integer.toString(savedFilter.withImageOnly));
                        // The dialog is dismissed right after the request is queued. It does not
                        // wait for FilterSaveCallback, and the progress shown above stays up until
                        // something else hides it.
                        ApiClient.getInstance().send(new FilterSaveCallable(HomeFragment.this, data), new FilterSaveCallback(HomeFragment.this));
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.close).setOnClickListener(new FilterCloseListener(dialog));
            }
        }
    }

    /**
     * Loads the help page for typ in a WebView. Does nothing unless getContext() and getView() are non-null.
     */
    public final void showHelpDialog(String typ) {
        if (getContext() != null) {
            if (getView() != null) {
                Dialog dialog = new Dialog(this.mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_html, (ViewGroup) getView(), false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);
                // The WebView comes from the inflated dialog_html layout. The client below handles
                // load errors, and once the page becomes visible it hides the progress dialog.
                WebView webView = dialog.findViewById(R.id.html);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        webView.loadUrl("");
                    }

                    @Override
                    public void onPageCommitVisible(WebView view, String url) {
                        super.onPageCommitVisible(view, url);
                        // getContext() is null once detached, so the progress call is skipped then.
                        if (getContext() != null) {
                            ProgressDialogHelper.hide(getContext());
                        }
                    }
                });

                // screen_size is a string resource, so its value can differ by resource
                // configuration; it is sent as scr.
                String screenSize = getResources().getString(R.string.screen_size);

                // {2} and {6} take the ungrouped number pattern, as in showHtmlDialog: without it a
                // userId of 12345 went out as "12,345" in an English locale.
                MessageFormat htmlPageFormat = new MessageFormat("{0}typ={1}&id={2,number,#}&{3}={4}&scr={5}&vrs={6,number,#}");
                // With typ "faq" and userId 12345 the formatted query reads
                // typ=faq&id=12345&gnd=<genderCode>&scr=<screen_size>&vrs=<version>, after the
                // service path given in {0}.
                Object[] args = new Object[]{"http://service.example/ye/help/help.php?", typ, currentUser.userId, "gnd", currentUser.genderCode, screenSize, AppSettings.getVrs(getContext())};
                webView.setDrawingCacheEnabled(true);
                // With JavaScript off the page renders as static HTML, and it cannot open new
                // windows.
                webView.getSettings().setJavaScriptEnabled(false);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // The language parameter from AppSettings is appended unchanged to the end of the
                // formatted query.
                webView.loadUrl(htmlPageFormat.format(args) + AppSettings.getLanguageParam(getContext()));
                // Two seconds after the load starts, DelayedHideRunnable dismisses the shared
                // progress dialog whether or not the page has committed. onPageCommitVisible may
                // hide it earlier.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedHideRunnable(), 2000L);
                dialog.show();
                dialog.findViewById(R.id.close).setOnClickListener(new HtmlCloseListener(dialog));
            }
        }
    }

    /**
     * Shows a page chosen by type and id for the current user in an HTML dialog, and does nothing
     * unless getContext() and getView() are non-null. For a language other than tr, with id 0 and
     * a tre setting other than 1, the page is requested through ApiClient instead. On that path
     * the web view is hidden and this method does not show the dialog. Otherwise the page loads
     * directly, as in showHelpDialog.
     */
    public final void showHtmlDialog(final String type, final int id) {
        if (getContext() != null) {
            if (getView() != null) {
                Dialog dialog = new Dialog(this.mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_html, (ViewGroup) getView(), false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(attributes);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);
                WebView webView = dialog.findViewById(R.id.html);
                webView.setWebViewClient(new HtmlDialogWebViewClient(this, webView));
                String deviceInfo = getResources().getString(R.string.screen_size);
                // so2 gets a soz label when sozCode is non-zero, and otherwise a label derived
                // from birthDate.
                String sozLabel = currentUser.sozCode != 0 ? DateHelper.getSozLabel(currentUser.sozCode) : DateHelper.getBirthLabel(currentUser.birthDate);
                // Slots {3} to {10} are key/value pairs: soz=type, so2=sozLabel, and gnd and gn2
                // both carry the user's genderCode. {12} gets LocalDate.now(), written through
                // toString in year-month-day form.
                MessageFormat htmlPageFormat = new MessageFormat("{0}id={1,number,#}&id2={2,number,#}&{3}={4}&{5}={6}&{7}={8}&{9}={10}&scr={11}&dat={12}&vrs={13}");
                Object[] args = new Object[]{"http://service.example/ye/soz.php?", id, currentUser.userId, "soz", type, "so2", sozLabel, "gnd", currentUser.genderCode, "gn2", currentUser.genderCode, deviceInfo, LocalDate.now(), AppSettings.getVrs(getContext())};
                if (!AppSettings.getLanguage(getContext()).equals("tr") && id == 0 && AppSettings.getTre(getContext()) != 1) {
                    webView.setVisibility(View.GONE);
                    // HtmlRequestCallable receives the unformatted pattern and its args rather
                    // than a finished query string.
                    ApiClient.getInstance().send(new HtmlRequestCallable(this, htmlPageFormat, args), new HtmlRequestCallback(this));
                } else {
                    // The direct path renders static HTML on a transparent background, appends the
                    // language parameter, and dismisses progress after two seconds.
                    webView.setDrawingCacheEnabled(true);
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.loadUrl(htmlPageFormat.format(args) + AppSettings.getLanguageParam(getContext()));
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedHideRunnable(), 2000L);
                    dialog.show();
                }
                // The close listener is attached on both paths, including the one where this
                // method never shows the dialog.
                dialog.findViewById(R.id.close).setOnClickListener(new HtmlCloseListener(dialog));
            }
        }
    }

    /**
     * Opens a comment box near the top of the screen for targetId, and does nothing unless
     * getContext() and getView() are non-null. commentDialog and commentInput are replaced on each
     * call. The send button passes targetId, kind and videoId to CommentSendClickListener together
     * with this fragment.
     */
    public final void showCommentDialog(final int targetId, final String videoId, final String kind) {
        if (getContext() != null) {
            if (getView() != null) {
                // A quarter of the screen height in pixels, less 40, becomes the offset from the
                // top: on a display 2400 px tall the dialog sits 560 px below the top edge.
                int yOffset = getResources().getDisplayMetrics().heightPixels / 4;
                commentDialog = new Dialog(mainActivity, R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_comment, (ViewGroup) getView(), false);
                commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                commentDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                commentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams attributes = commentDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                attributes.y = yOffset - 40;
                commentDialog.getWindow().setAttributes(attributes);
                commentDialog.setCanceledOnTouchOutside(true);
                commentDialog.setContentView(dialogView);
                commentInput = commentDialog.findViewById(R.id.comment);
                commentInput.setText("");
                commentDialog.show();
                commentDialog.findViewById(R.id.send_comment).setOnClickListener(new CommentSendClickListener(this, targetId, kind, videoId));
                commentDialog.findViewById(R.id.close).setOnClickListener(new CommentCloseListener(this));
            }
        }
    }

    /**
     * Needs commentInput from showCommentDialog. videoId must be non-null; text2 is sent only when
     * videoId is non-empty, type2 only when kind has text.
     */
    public final void sendComment(final String videoId, final String type, final String kind, int targetId) {
        // Shows progress before queuing the request. The map carries the user's id and token, the
        // target as id2, and type.
        ProgressDialogHelper.show(getContext());
        HashMap<String, String> data = new HashMap<>();
        data.put("id", Integer.toString(currentUser.userId));
        data.put("s", currentUser.sessionToken);
        data.put("id2", Integer.toString(targetId));
        data.put("type", type);
        // TextUtils.isEmpty treats null as empty, so a null kind also leaves out type2.
        if (!TextUtils.isEmpty(kind)) {
            data.put("type2", kind);
        }
        // The text is read at send time, so it is whatever was typed into the latest comment
        // dialog.
        data.put("text", commentInput.getText().toString());
        if (!videoId.isEmpty()) {
            data.put("text2", videoId);
        }
        ApiClient.getInstance().send(new CommentRequest(HomeFragment.this, data), new CommentRequestCallback(HomeFragment.this, kind, videoId));
    }

    /**
     * Sends a request about userId with the current user's id and token, showing progress first.
     * BlockToggleCallback receives userId, the flag, postViewModel and menuItem together with this
     * fragment.
     */
    public final void sendUserAction(final Boolean shouldBlock, final int userId, final PostViewModel postViewModel, final MenuItem menuItem) {
        ProgressDialogHelper.show(getContext());
        HashMap<String, String> data = new HashMap<>();
        data.put("id", Integer.toString(currentUser.userId));
        data.put("s", currentUser.sessionToken);
        data.put("id2", Integer.toString(userId));
        // Unboxing shouldBlock throws NullPointerException when it is null; false sends type "E"
        // and true sends "ED".
        if (!shouldBlock) {
            data.put("type", "E");
        } else {
            data.put("type", "ED");
        }
        ApiClient.getInstance().send(new UrlRequestCallable(this, data), new BlockToggleCallback(this, userId, shouldBlock, postViewModel, menuItem));
    }

    /**
     * Starts the Play in-app review flow; does nothing when getContext() is null.
     */
    public final void requestReview() {
        if (getContext() == null) {
            return;
        }
        Context context = getContext();
        Context appContext = context.getApplicationContext();
        // Falls back to getContext() itself when there is no application context.
        Context reviewContext = appContext != null ? appContext : context;
        // ReviewManagerFactory.create builds a manager bound to the chosen context.
        ReviewManager manager = ReviewManagerFactory.create(reviewContext);
        // requestReviewFlow runs asynchronously. ReviewCompleteListener gets the finished task
        // together with this fragment and the same manager.
        manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this, manager));
    }

    /**
     * Created lazily; stays null while getContext() is null, and once created is reused even after detach.
     */
    public final ImageLoader getImageLoader() {
        if (imageLoader == null && getContext() != null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        return imageLoader;
    }
}
