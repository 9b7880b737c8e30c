/*
 * Shows and edits a profile screen in two modes chosen by the "id2" argument kept in viewMode.
 * With 0 it shows the signed-in currentUser with editable fields; with any other value it shows
 * the user cached in the activity-scoped PostViewModel, read-only, with invite, block and
 * image-permission controls. onCreateView finds the views and wires listeners, onResume fills them
 * from profileViewModel.profile, and the fragment itself handles the save, image, block and
 * identity clicks. Each of those builds a parameter map holding a user id and the session token
 * "s" and sends it through ApiClient as a request and callback pair. onResume must run before
 * saving, because it sets profile on the own screen and loads the job names that save searches.
 */
package com.norvivio.yarimelma.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.snackbar.Snackbar;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import unnamed.AllowImageCallback;
import unnamed.UrlRequestCallable;
import unnamed.AppSettings;
import unnamed.ApiClient;
import unnamed.AlertDialogBuilder;
import unnamed.DateHelper;
import unnamed.DeleteImageCallback;
import unnamed.DeleteImageRequest;
import unnamed.ExpectationCallback;
import unnamed.ExpectationRequest;
import unnamed.HomeFragment;
import unnamed.IdentityImageCallback;
import unnamed.IdentityUploadCallback;
import unnamed.IdentityUploadRequest;
import unnamed.ImageLoadListener;
import unnamed.ImageLoader;
import unnamed.ImageUtils;
import unnamed.InterestsHolder;
import unnamed.LoadingIndicator;
import unnamed.LocaleTexts;
import unnamed.LocationHelper;
import unnamed.MessageUtils;
import unnamed.MoodItem;
import unnamed.ZoomAttacher;
import unnamed.PostViewModel;
import unnamed.ProfileViewModel;
import unnamed.ProfileDataCallback;
import unnamed.ProgressDialogHelper;
import unnamed.RatingRequest;
import unnamed.SaveProfileCallback;
import unnamed.SaveProfileRequest;
import unnamed.ShowcaseListener;
import unnamed.SpecialImageCallback;
import unnamed.SpecialImageRequest;
import unnamed.TextFormatter;
import unnamed.TranslateClickListener;
import unnamed.UploadImageCallback;
import unnamed.UserImageCallback;
import unnamed.UserImageRequest;
import unnamed.UserProfile;

public class ProfileFragment extends HomeFragment implements View.OnClickListener {

	/**
	 * Both arrays are reloaded in onResume: marriageStatuses is indexed by profile.maritalStatus,
	 * and jobNames is indexed by jobCode and searched for selectedJob on save.
	 */
	public String[] marriageStatuses, jobNames;
	/**
	 * Static and set in onCreateView from the screen_size resource: "1" and "1.2" give 500, "1.4"
	 * gives 800, and any other value keeps the last assigned value. It caps the image view height
	 * when no uploaded image is loaded.
	 */
	public static int imageMaxHeight = 500;
	/**
	 * Raw list of interest ids compared with InterestsHolder.selectedIds on save and rebuilt in
	 * place when they differ. Being static, it is shared by every instance of this fragment.
	 */
	public static ArrayList selectedInterests;
	/**
	 * Last about text included in a save. It starts null, so the first save always sends "abt"
	 * even when the field is empty.
	 */
	public String lastAbout;
	public EditText aboutField, emailField, heightField, weightField;
	public TextView userNameView, subtitleView, marriageStatusView, cityView, translateView;
	public LottieAnimationView moodAnimation;
	public CheckBox expectationCheckBox, cigaretteCheckBox, childrenCheckBox, alcoholCheckBox, disabilityCheckBox;
	public AutoCompleteTextView jobField;
	public Spinner educationSpinner;
	public Button saveButton, uploadImageButton, deleteImageButton, refreshImageButton;
	public ToggleButton blockToggle, allowImageToggle, specialImageToggle;
	public LinearLayout inviteLayout, messageLayout;
	public RecyclerView dialogRecycler;
	public LinearLayoutManager dialogLayoutManager;
	public PostViewModel userCacheViewModel;
	public ProfileViewModel profileViewModel;
	public TextView complainView, imageTextView, identityTextView;
	/**
	 * Holds the "id2" argument: 0 means the own profile. Any other value is also sent as "id2" in
	 * requests about the viewed user, and the values 1 and 2 additionally hide the profile layout
	 * and several controls.
	 */
	public int viewMode;
	/**
	 * Set when a job suggestion is picked and in onResume from the field text. Text typed without
	 * picking a suggestion never reaches it.
	 */
	public String selectedJob = "";
	/**
	 * Label from DateHelper, used to choose the name icon and passed to showHtmlDialog.
	 */
	public String horoscopeSign;
	public ImageView profileImageView, fullScreenImageView;
	public ScrollView scrollView;
	public StaggeredGridLayoutManager interestsLayoutManager;
	public RecyclerView interestsRecycler;
	public LottieAnimationView progressAnimation;
	public Snackbar snackbar;
	public ActivityResultLauncher<Intent> uploadImageLauncher;
	public ActivityResultLauncher<Intent> identityImageLauncher;
	{
		ActivityResultContracts.StartActivityForResult uploadImageContract = new ActivityResultContracts.StartActivityForResult();
		uploadImageLauncher = registerForActivityResult(uploadImageContract, new UploadImageCallback(this));
		ActivityResultContracts.StartActivityForResult identityImageContract = new ActivityResultContracts.StartActivityForResult();
		identityImageLauncher = registerForActivityResult(identityImageContract, new IdentityImageCallback(this));
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public final void onClick(View view) {
		// Dispatches by view id. The handled views get this listener in onCreateView, except
		// identity_text, which gets it only in onResume when the identity is not yet verified.
		switch (view.getId()) {
			case R.id.allow_image:
				// partner is filled only by onResume for another user's profile, so on the own
				// profile this toggle does nothing.
				if (profileViewModel.partner == null) return;
				HashMap<String, String> allowImageParams = new HashMap<>();
				allowImageParams.put("id", Integer.toString(profileViewModel.partner.userId));
				allowImageParams.put("s", profileViewModel.partner.sessionToken);
				allowImageParams.put("id2", Integer.toString(viewMode));
				// A ToggleButton flips its checked state before click listeners run, so this reads
				// the new state: checked sends "RD", unchecked sends "R". The label switches only
				// when the viewed profile's genderCode is "K".
				if (allowImageToggle.isChecked()) {
					allowImageParams.put("type", "RD");
					if (profileViewModel.profile.genderCode.equals("K"))
						allowImageToggle.setText(R.string.action_deny_image_female);
				} else {
					allowImageParams.put("type", "R");
					if (profileViewModel.profile.genderCode.equals("K"))
						allowImageToggle.setText(R.string.action_allow_image_female);
				}
				ApiClient.getInstance().send(new UrlRequestCallable(this, allowImageParams), new AllowImageCallback(this));
				break;
			case R.id.save:
				// Another user's screen keeps its save button until a cached profile fills it.
				if (profileViewModel.profile == null) return;
				// Every check runs and only clears this flag, so each invalid field gets its toast
				// and error before the single return further down.
				boolean isValid = true;
				// The field is enabled by onResume only when the stored email is empty or matches
				// its placeholder test, so a locked email is neither checked nor sent.
				if (emailField.isEnabled()) {
					if (emailField.getText().length() > 0 && !emailField.getText().toString().matches("[\\S-]+@([\\S-]+\\.)+[\\S-]+")) {
						emailField.requestFocus();
						MessageUtils.showToastFromResource(view.getContext(), R.string.invalid_email, Toast.LENGTH_LONG);
						isValid = false;
					}
					// This second check runs even on empty text, and both checks can fail
					// together, showing two toasts.
					if (!LocationHelper.isValidEmail(emailField.getText().toString())) {
						emailField.requestFocus();
						MessageUtils.showToast(Toast.LENGTH_LONG, view.getContext(), getString(R.string.invalid_email)
								+ " " + getString(R.string.invalid_email3));
						isValid = false;
					}
				}
				// The text is copied into the profile before the validation result is known.
				profileViewModel.profile.email = emailField.getText().toString();
				// Height must be 100..210 inclusive and is stored in heightCode. For example, 99
				// or 211 is rejected and the field gets an error.
				if (!TextUtils.isEmpty(heightField.getText()) && Integer.parseInt(heightField.getText().toString()) >= 100 && Integer.parseInt(heightField.getText().toString()) <= 210) {
					profileViewModel.profile.heightCode = Integer.parseInt(heightField.getText().toString());
					heightField.setError(null);
				} else {
					heightField.requestFocus();
					MessageUtils.showToastFromResource(view.getContext(), R.string.invalid_length, Toast.LENGTH_LONG);
					heightField.setError(getString(R.string.invalid_length));
					isValid = false;
				}
				// Weight must be 40..200 inclusive; for example 39 or 201 is rejected. When
				// several fields fail, focus ends on the last one checked, which is the weight
				// field.
				if (!TextUtils.isEmpty(weightField.getText()) && Integer.parseInt(weightField.getText().toString()) >= 40 && Integer.parseInt(weightField.getText().toString()) <= 200) {
					profileViewModel.profile.weightCode = Integer.parseInt(weightField.getText().toString());
					weightField.setError(null);
				} else {
					weightField.requestFocus();
					MessageUtils.showToastFromResource(view.getContext(), R.string.invalid_weight, Toast.LENGTH_LONG);
					weightField.setError(getString(R.string.invalid_weight));
					isValid = false;
				}
				// indexOf needs an exact match of the trimmed text, so -1 leaves jobCode
				// unchanged. A found index is kept only in 1..738; for example index 0 or 800
				// stores 0.
				int jobCode = Arrays.asList(jobNames).indexOf(selectedJob.trim());
				if (jobCode > -1)
					profileViewModel.profile.jobCode = (jobCode > 0 && jobCode < 739) ? jobCode : 0;
				// An empty field overrides the lookup above and clears both the selection and
				// jobCode.
				if (TextUtils.isEmpty(jobField.getText())) {
					selectedJob = "";
					profileViewModel.profile.jobCode = 0;
				}
				// For an ArrayAdapter the item id equals the position, so this is the spinner
				// position. Only 1..6 are kept, and anything else becomes 0.
				int educationCode = (int) educationSpinner.getSelectedItemId();
				profileViewModel.profile.educationCode = (educationCode > 0 && educationCode < 7) ? educationCode : 0;
				// Each check box maps to 2 when checked and 1 otherwise; onResume reverses this by
				// checking a box only when its code is 2.
				profileViewModel.profile.childrenCode = childrenCheckBox.isChecked() ? 2 : 1;
				profileViewModel.profile.childrenGradeCode = cigaretteCheckBox.isChecked() ? 2 : 1;
				profileViewModel.profile.alcoholCode = alcoholCheckBox.isChecked() ? 2 : 1;
				profileViewModel.profile.phoneDeviceCode = disabilityCheckBox.isChecked() ? 2 : 1;

				// Reached after the profile fields above were already changed, so an invalid save
				// still leaves those edits in memory without sending them.
				if (!isValid) return;
				if (profileViewModel.profile == null) return;
				// The progress dialog opens only once a request is certain to be sent.
				ProgressDialogHelper.show(getContext());
				HashMap<String, String> saveProfileParams = new HashMap<>();
				saveProfileParams.put("id", Integer.toString(profileViewModel.profile.userId));
				saveProfileParams.put("s", profileViewModel.profile.sessionToken);
				// "eml" is sent only while the field is editable, matching the validation above.
				if (emailField.isEnabled())
					saveProfileParams.put("eml", profileViewModel.profile.email);
				saveProfileParams.put("lng", Integer.toString(profileViewModel.profile.heightCode));
				saveProfileParams.put("wgh", Integer.toString(profileViewModel.profile.weightCode));
				saveProfileParams.put("job", Integer.toString(profileViewModel.profile.jobCode));
				saveProfileParams.put("edu", Integer.toString(profileViewModel.profile.educationCode));
				// "ims" resends the stored value unchanged; only the special_image toggle changes
				// it.
				saveProfileParams.put("ims", Integer.toString(profileViewModel.profile.imageSettingsCode));
				saveProfileParams.put("chd", Integer.toString(profileViewModel.profile.childrenCode));
				saveProfileParams.put("cgr", Integer.toString(profileViewModel.profile.childrenGradeCode));
				saveProfileParams.put("alc", Integer.toString(profileViewModel.profile.alcoholCode));
				saveProfileParams.put("phd", Integer.toString(profileViewModel.profile.phoneDeviceCode));
				// "abt" is included only when the text differs from the last saved text. lastAbout
				// is updated at once, before any server reply.
				if (!aboutField.getText().toString().equals(lastAbout))
					saveProfileParams.put("abt", aboutField.getText().toString());
				lastAbout = aboutField.getText().toString();
				// Both lists are turned into digits and commas only, e.g. [12, 3] sorts to [3, 12]
				// and becomes "3,12". A difference sends "ins" and rebuilds selectedInterests from
				// that string. An emptied selection sends "" and leaves the list empty.
				if (selectedInterests != null) {
					Collections.sort(InterestsHolder.selectedIds);
					String newInterests = InterestsHolder.selectedIds.toString().replaceAll("[^0-9,]", "");
					String oldInterests = selectedInterests.toString().replaceAll("[^0-9,]", "");
					if (!oldInterests.equals(newInterests)) {
						saveProfileParams.put("ins", newInterests);
						selectedInterests.clear();
						if (!newInterests.isEmpty()) {
							for (String interest : newInterests.split(","))
								selectedInterests.add(Integer.parseInt(interest));
						}
					}
				}
				ApiClient.getInstance().send(new SaveProfileRequest(this, saveProfileParams), new SaveProfileCallback(this));
				break;
			case R.id.delete_image:
				if (profileViewModel.profile == null) return;
				HashMap<String, String> deleteParams = new HashMap<>();
				deleteParams.put("id", Integer.toString(profileViewModel.profile.userId));
				deleteParams.put("s", profileViewModel.profile.sessionToken);
				// The image to delete is named by the profile's username, sent as "fn".
				deleteParams.put("fn", profileViewModel.profile.username);
				ApiClient.getInstance().send(new DeleteImageRequest(this, deleteParams), new DeleteImageCallback(this));
				break;
			case R.id.upload_image:
				// externalScreenOpen is set before leaving for the picker. The picked image arrives in
				// UploadImageCallback.
				AppSettings.externalScreenOpen = true;
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				uploadImageLauncher.launch(Intent.createChooser(intent, getString(R.string.choose_picture)));
				break;
			case R.id.block:
				// Shared by the positive and negative buttons; only the positive one acts.
				DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							// Flips the toggle to the confirmed state and sends that state through
							// sendUserAction.
							blockToggle.setChecked(!blockToggle.isChecked());
							sendUserAction(blockToggle.isChecked(), viewMode, userCacheViewModel, null);
						}
					}
				};
				int message;
				// The message is chosen from the state the click produced, before it is undone
				// below.
				if (!blockToggle.isChecked()) message = R.string.block_question;
				else message = R.string.block_question2;
				// Undoes the automatic flip so the toggle changes only on confirmation. For
				// example, checked becomes unchecked on the click, block_question is chosen, the
				// toggle returns to checked, and only "yes" makes it unchecked and sends false.
				blockToggle.setChecked(!blockToggle.isChecked());
				AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
				builder.setMessage(message);
				builder.setPositiveListener(confirmListener);
				builder.setNegativeListener(confirmListener);
				builder.show();
				break;
			case R.id.refresh_image:
				// The cache key is removed before reloading, so the image is fetched again instead
				// of served from the cache. The loader stores it under the key plus "B".
				String profileKey = AppSettings.buildCacheKey(profileViewModel.profile);
				if (getImageLoader() != null) {
					ImageLoader.removeKey(profileKey);
					// imageSettingsCode 1 loads from the upload URL; any other value loads from
					// currentUser's profile URL followed by the key.
					if (profileViewModel.profile.imageSettingsCode == 1) {
						getImageLoader().load(AppSettings.buildUploadImageUrl(profileKey),
								profileKey + "B", profileImageView, progressAnimation);
					} else {
						getImageLoader().load(AppSettings.getProfileUrl(currentUser) + profileKey,
								profileKey + "B", profileImageView, progressAnimation);
					}
				}
				break;
			case R.id.special_image:
				if (profileViewModel.profile == null) return;
				ProgressDialogHelper.show(getContext());
				HashMap<String, String> specialImageParams = new HashMap<>();
				specialImageParams.put("id", Integer.toString(profileViewModel.profile.userId));
				specialImageParams.put("s", profileViewModel.profile.sessionToken);
				// Sends the opposite of the toggle's new state: checked sends "0" and unchecked
				// sends "1", the same mapping onResume uses when it checks the toggle for
				// imageSettingsCode 0.
				specialImageParams.put("ims", specialImageToggle.isChecked() ? "0" : "1");
				ApiClient.getInstance().send(new SpecialImageRequest(this, specialImageParams), new SpecialImageCallback(this));
				break;
			case R.id.identity_text:
				// Same picker flow as upload_image, but the result goes to the identity launcher.
				AppSettings.externalScreenOpen = true;
				Intent idIntent = new Intent();
				idIntent.setType("image/*");
				idIntent.setAction(Intent.ACTION_GET_CONTENT);
				identityImageLauncher.launch(Intent.createChooser(idIntent, getString(R.string.choose_picture)));
				break;
		}
	}

	/**
	 * Sends the bitmap encoded by ImageUtils as "ii", together with the app language, for identity
	 * checking. The reply goes to IdentityUploadCallback.
	 */
	public final void uploadIdentityImage(Bitmap bitmap) {
		if (profileViewModel.profile == null) return;
		ProgressDialogHelper.show(getContext());
		HashMap<String, String> identityParams = new HashMap<>();
		identityParams.put("id", Integer.toString(profileViewModel.profile.userId));
		identityParams.put("s", profileViewModel.profile.sessionToken);
		identityParams.put("lng", AppSettings.getLanguage(getContext()));
		identityParams.put("ii", ImageUtils.encodeBitmap(bitmap));
		ApiClient.getInstance().send(new IdentityUploadRequest(1, identityParams), new IdentityUploadCallback(this));
	}

	/**
	 * Same request shape as the identity upload, but the image goes as "ui" to the user image
	 * request and callback.
	 */
	public final void uploadUserImage(Bitmap bitmap) {
		if (profileViewModel.profile == null) return;
		ProgressDialogHelper.show(getContext());
		HashMap<String, String> uploadParams = new HashMap<>();
		uploadParams.put("id", Integer.toString(profileViewModel.profile.userId));
		uploadParams.put("s", profileViewModel.profile.sessionToken);
		uploadParams.put("lng", AppSettings.getLanguage(getContext()));
		uploadParams.put("ui", ImageUtils.encodeBitmap(bitmap));
		ApiClient.getInstance().send(new UserImageRequest(uploadParams), new UserImageCallback(this));
	}

	/**
	 * Without a view there is nothing to update, so it returns early. The click listener is
	 * removed so a verified identity can't start the picker again.
	 */
	public final void showIdentityVerified() {
		if (getView() == null) return;
		identityTextView.setText(R.string.identity_verified2);
		MessageUtils.setIconDrawable(R.drawable.confirmation, 48,
				getContext(), identityTextView, isRtl);
		identityTextView.setOnClickListener(null);
		identityTextView.setTextColor(getContext().getResources().getColor(R.color.green_dark));
		// On another user's profile, the own-profile text is hidden and the separate
		// identity_text2 view shows the verified label instead.
		if (viewMode != 0) {
			identityTextView.setVisibility(View.GONE);
			TextView viewedIdentityTextView = getView().findViewById(R.id.identity_text2);
			viewedIdentityTextView.setText(R.string.identity_verified);
			MessageUtils.setIconDrawable(R.drawable.confirmation, 48,
					getContext(), viewedIdentityTextView, isRtl);
			viewedIdentityTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scans MoodItem.loadAll for the first item whose id equals mood. An id with no match leaves
	 * the animation as it was.
	 */
	public final void showMood(int mood) {
		for (MoodItem item : MoodItem.loadAll(getContext())) {
			if (item.id == mood) {
				// The asset path is built from the item, e.g. animationName "calm" gives
				// "mood/calm.json".
				String moodName = "mood/" + item.animationName + ".json";
				moodAnimation.setAnimation(moodName);
				moodAnimation.setScaleX(item.scale);
				moodAnimation.setScaleY(item.scale);
				moodAnimation.playAnimation();
				if (getView() != null) {
					TextView moodTint = getView().findViewById(R.id.mood_tint);
					moodTint.setText(item.name);
					// Top padding is applied only when the item gives one, so a zero value keeps
					// any earlier padding.
					if (item.paddingTop != 0) moodAnimation.setPadding(0, item.paddingTop, 0, 0);
					View moodLayout = getView().findViewById(R.id.mood_layout);
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) moodLayout.getLayoutParams();
					// Negative margins pull the mood layout outward: 200 on the right for Arabic,
					// otherwise 100 on the left.
					if (AppSettings.isArabic(getContext()))
						params.setMargins(0, 0, -200, 0);
					else
						params.setMargins(-100, 0, 0, 0);
				}
				break;
			}
		}
	}

	/**
	 * The request always authenticates as currentUser and asks about the userId given, sent as
	 * "id2" along with the app's vrs and language. ProfileDataCallback receives the same userId.
	 * Without a signed-in user nothing is sent.
	 */
	public final void loadRating(int userId) {
		if (currentUser == null) return;
		HashMap<String, String> ratingParams = new HashMap<>();
		ratingParams.put("id", Integer.toString(currentUser.userId));
		ratingParams.put("s", currentUser.sessionToken);
		ratingParams.put("id2", Integer.toString(userId));
		ratingParams.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
		ratingParams.put("lng", AppSettings.getLanguage(getContext()));
		String url = "https://app.example/ye/a.php?a=";
		ApiClient.getInstance().send(new RatingRequest(this, url, ratingParams), new ProfileDataCallback(this, userId));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Every handled item returns true, and unknown ids return false so other handlers can see
		// them.
		switch (item.getItemId()) {
			case R.id.horoscope_compatibility:
			case R.id.daily_horoscope:
				// Both horoscope items open the same dialog; onCreateOptionsMenu shows only the
				// one that fits the mode.
				showHtmlDialog(horoscopeSign, viewMode);
				return true;
			case R.id.settings:
				if (getContext() != null)
					Navigation.findNavController((MainActivity)
							getContext(), R.id.nav_host_fragment).navigate(R.id.nav_settings, null, null);
				return true;
			case R.id.account:
				if (getContext() != null)
					Navigation.findNavController((MainActivity)
							getContext(), R.id.nav_host_fragment).navigate(R.id.nav_account, null, null);
				return true;
			case R.id.user_filter:
				showUserFilterDialog();
				return true;
			case R.id.who_blocked_me:
				showUserListDialog("", 1);
				return true;
			case R.id.blocked_users:
				showUserListDialog("", 0);
				return true;
			case R.id.help:
				// The help key depends on the mode: "prf" for the own profile, "prf2" for another
				// user's.
				if (viewMode == 0)
					showHelpDialog("prf");
				else showHelpDialog("prf2");
				return true;
		}
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public final View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
		// profileViewModel is scoped to this fragment, and PostViewModel to the activity, so the
		// user selected on another screen is visible here.
		profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
		userCacheViewModel = new ViewModelProvider(requireActivity()).get(PostViewModel.class);
		setHasOptionsMenu(true);

		setToolbarTitleRes(R.string.menu_profile);
		subtitleView = mainActivity.findViewById(R.id.toolbar_subtitle);
		Bundle bundle = getArguments();
		// A missing or empty bundle keeps viewMode at 0. For another user, the profile comes from
		// the cached selectedUser and may be null, which onResume handles by returning early.
		if (bundle != null && !bundle.isEmpty()) {
			viewMode = bundle.getInt("id2", 0);
			if (viewMode != 0) {
				profileViewModel.profile = userCacheViewModel.selectedUser.getValue();
				Scheduler.storeParam(2, Integer.toString(viewMode), "");
			}
		}
		// Screen size strings other than the three listed leave imageMaxHeight unchanged.
		switch (getResources().getString(R.string.screen_size)) {
			case "1":
				imageMaxHeight = 500;
				break;
			case "1.2":
				imageMaxHeight = 500;
				break;
			case "1.4":
				imageMaxHeight = 800;
				break;
		}
		View v = getView();
		// An existing getView() is reused instead of inflating a new layout.
		if (v == null) v = lInflater.inflate(R.layout.fragment_profile, container, false);
		scrollView = v.findViewById(R.id.scroll_view);
		imageTextView = v.findViewById(R.id.image_text);
		profileImageView = v.findViewById(R.id.profile_image);
		// fullScreenImageView is assigned below, but this listener reads it only when a touch
		// arrives, after onCreateView has returned. Any touch swaps the scroll view for a zoomable
		// full-screen copy of the current drawable and consumes the event.
		profileImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				fullScreenImageView.setImageDrawable(profileImageView.getDrawable());
				fullScreenImageView.setVisibility(View.VISIBLE);
				fullScreenImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				fullScreenImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				fullScreenImageView.setAdjustViewBounds(false);
				fullScreenImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				scrollView.setVisibility(View.GONE);
				fullScreenImageView.requestFocus();
				ZoomAttacher attacher = new ZoomAttacher(fullScreenImageView);
				GestureDetector.OnDoubleTapListener listener = new GestureDetector.OnDoubleTapListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent tapEvent) {
						fullScreenImageView.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);

						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent tapEvent) {
						fullScreenImageView.setVisibility(View.GONE);
						scrollView.setVisibility(View.VISIBLE);
						return true;
					}

					@Override
					public boolean onDoubleTapEvent(MotionEvent tapEvent) {
						return false;
					}
				};
				attacher.detector.setOnDoubleTapListener(listener);
				attacher.update();
				return true;
			}
		});
		fullScreenImageView = v.findViewById(R.id.full_screen_container);
		// Focusable in touch mode so the requestFocus in the touch handler can give it key events.
		// Any key, including back, then closes the full-screen view.
		fullScreenImageView.setFocusableInTouchMode(true);
		fullScreenImageView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View keyView, int keyCode, KeyEvent event) {
				fullScreenImageView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				return true;
			}
		});
		aboutField = v.findViewById(R.id.about);
		// Keeps the parent scroll view from taking the gesture while the about field is touched,
		// until the finger lifts.
		aboutField.setOnTouchListener(new DisallowInterceptTouchListener());
		userNameView = v.findViewById(R.id.user_name);
		userNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				showHtmlDialog(horoscopeSign, viewMode);
			}
		});
		emailField = v.findViewById(R.id.email);
		marriageStatusView = v.findViewById(R.id.marriage_status);
		cityView = v.findViewById(R.id.city);
		expectationCheckBox = v.findViewById(R.id.expectation);
		expectationCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends the new checked state at once as "exp", "1" or "0", independent of the
				// save button.
				if (profileViewModel.profile != null) {
					ProgressDialogHelper.show(getContext());
					HashMap<String, String> params = new HashMap<>();
					params.put("id", Integer.toString(profileViewModel.profile.userId));
					params.put("s", profileViewModel.profile.sessionToken);
					params.put("exp", expectationCheckBox.isChecked() ? "1" : "0");
					ApiClient.getInstance().send(new ExpectationRequest(ProfileFragment.this, params),
							new ExpectationCallback(ProfileFragment.this));

				}
			}
		});
		heightField = v.findViewById(R.id.length);
		weightField = v.findViewById(R.id.weight);
		jobField = v.findViewById(R.id.job);
		final ArrayAdapter<CharSequence> jobAdapter = ArrayAdapter.createFromResource(v.getContext(),
				R.array.array_job, android.R.layout.simple_spinner_dropdown_item);
		jobField.setAdapter(jobAdapter);
		jobField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Only a picked suggestion updates selectedJob; typed text alone doesn't, so save
				// keeps the old jobCode unless the field is emptied.
				selectedJob = parent.getItemAtPosition(position).toString();
			}
		});
		educationSpinner = v.findViewById(R.id.education);
		ArrayAdapter<CharSequence> educationAdapter = ArrayAdapter.createFromResource(v.getContext(),
				R.array.array_education, android.R.layout.simple_spinner_dropdown_item);
		educationSpinner.setAdapter(educationAdapter);
		educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The spinner can report a selection before any item view exists; the null check
				// covers that.
				if (view == null) return;
				final TextView textView = (TextView) view;
				textView.setTypeface(null, Typeface.BOLD);
				// The color is resolved once and cached in AppSettings.primaryVariantColorId.
				// Below 1 it reads colorPrimaryVariant from RedTheme when themeId is 1 and from
				// GreenTheme otherwise, stores it, and reuses it afterwards.
				textView.setTextColor(view.getResources().getColor(AppSettings.primaryVariantColorId < 1 ? (AppSettings.primaryVariantColorId = AppSettings.themeId == 1 ? requireActivity().getTheme().obtainStyledAttributes(R.style.RedTheme, new int[]{R.attr.colorPrimaryVariant}).getResourceId(0, 0)
						: requireActivity().getTheme().obtainStyledAttributes(R.style.GreenTheme, new int[]{R.attr.colorPrimaryVariant}).getResourceId(0, 0)) : AppSettings.primaryVariantColorId));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		cigaretteCheckBox = v.findViewById(R.id.cigarette);
		childrenCheckBox = v.findViewById(R.id.children);
		alcoholCheckBox = v.findViewById(R.id.alcohol);
		disabilityCheckBox = v.findViewById(R.id.physical_disability);
		interestsRecycler = v.findViewById(R.id.interests);
		uploadImageButton = v.findViewById(R.id.upload_image);
		uploadImageButton.setOnClickListener(this);
		identityTextView = v.findViewById(R.id.identity_text);
		allowImageToggle = v.findViewById(R.id.allow_image);
		allowImageToggle.setOnClickListener(this);
		specialImageToggle = v.findViewById(R.id.special_image);
		specialImageToggle.setOnClickListener(this);
		deleteImageButton = v.findViewById(R.id.delete_image);
		deleteImageButton.setOnClickListener(this);
		refreshImageButton = v.findViewById(R.id.refresh_image);
		refreshImageButton.setOnClickListener(this);
		messageLayout = v.findViewById(R.id.message);
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				Navigation.findNavController((MainActivity) getContext(), R.id.nav_host_fragment).navigate(R.id.nav_message, null, null);
			}
		});
		inviteLayout = v.findViewById(R.id.invite);
		// The container is passed as the inflation parent for the invitation dialog's layout.
		inviteLayout.setOnClickListener(new InviteClickListener(lInflater, v, container, this));
		moodAnimation = v.findViewById(R.id.mood);
		// The mood picker and the user filter button exist only on the own profile.
		if (viewMode == 0) {
			v.findViewById(R.id.mood_label).setVisibility(View.VISIBLE);
			v.findViewById(R.id.mood_layout).setVisibility(View.VISIBLE);
			v.findViewById(R.id.mood_layout).setOnClickListener(new MoodDialogListener(lInflater, v, container, this));
			final Button showUserFilterButton = v.findViewById(R.id.show_user_filter);
			showUserFilterButton.setOnClickListener(new View.OnClickListener() {
				@SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
				@Override
				public void onClick(View v) {
					showUserFilterDialog();
				}
			});
		} else v.findViewById(R.id.show_user_filter).setVisibility(View.GONE);
		saveButton = v.findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		blockToggle = v.findViewById(R.id.block);
		blockToggle.setOnClickListener(this);
		complainView = v.findViewById(R.id.complain);
		complainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentDialog(viewMode, "", "");
			}
		});
		// For these two values the profile layout and every action that targets the viewed user
		// are hidden.
		if (viewMode == 1 || viewMode == 2) {
			v.findViewById(R.id.profile_layout).setVisibility(View.GONE);
			complainView.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.GONE);
			blockToggle.setVisibility(View.GONE);
			refreshImageButton.setVisibility(View.GONE);
			allowImageToggle.setVisibility(View.GONE);
		}
		// Two columns, each filling downward.
		interestsLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		interestsRecycler.setHasFixedSize(true);
		interestsRecycler.setLayoutManager(interestsLayoutManager);
		progressAnimation = v.findViewById(R.id.progressBar);
		return v;
	}

	@Override
	@SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
	public final void onResume() {
		super.onResume();
		// Reloaded on each resume so the names match the current locale texts before any lookup.
		jobNames = LocaleTexts.getJobs(getContext());
		String statuses, citySuffix;
		if (viewMode == 0) {
			// The same object as currentUser, so edits written by save also change currentUser.
			profileViewModel.profile = currentUser;
			marriageStatuses = LocaleTexts.getMaritalStatuses(getContext(), currentUser.genderCode);
			profileImageView.setImageResource(UserProfile.getProfileImageResource(1, profileViewModel.profile));
			String profileKey;
			// With imageViewCode 0 the key gets a "W" prefix and the view height is capped. Both
			// paths remove the key first so a fresh image is loaded.
			if (profileViewModel.profile.imageViewCode == 0) {
				profileKey = "W" + AppSettings.buildCacheKey(profileViewModel.profile);
				ImageLoader.removeKey(profileKey);
				profileImageView.setMaxHeight(imageMaxHeight);
			} else {
				profileKey = AppSettings.buildCacheKey(profileViewModel.profile);
				ImageLoader.removeKey(profileKey);
			}
			// A one-element array gives the listener a mutable flag it shares with this method.
			final boolean[] isLive = new boolean[]{false};
			getImageLoader().load(AppSettings.buildUploadImageUrl(profileKey), profileKey + "B",
					profileImageView, progressAnimation);
			getImageLoader().listener = new ImageLoadListener(this, isLive);

			// 1 shows the verified state, 2 a waiting notice, and any other value a not-verified
			// message with the age filled in, which stays clickable to pick an identity image.
			switch (profileViewModel.profile.identityVerificationCode) {
				case 1:
					showIdentityVerified();
					break;
				case 2:
					identityTextView.setText(R.string.identity_waiting);
					MessageUtils.setIconDrawable(R.drawable.warning, 48,
							getContext(), identityTextView, isRtl);
					break;
				default:
					MessageFormat messageFormat = new MessageFormat(getString(R.string.identity_not_verified));
					Object[] objects = new Object[]{TextFormatter.formatCount(UserProfile.reduceDigit(profileViewModel.profile.getAge()), isRtl)};
					identityTextView.setText(messageFormat.format(objects));
					MessageUtils.setIconDrawable(R.drawable.warning, 48,
							getContext(), identityTextView, isRtl);
					identityTextView.setOnClickListener(this);
					identityTextView.setTextColor(getContext().getResources().getColor(R.color.blue));
					break;
			}
			// Controls that act on another user are hidden on the own profile.
			allowImageToggle.setVisibility(View.INVISIBLE);
			refreshImageButton.setVisibility(View.INVISIBLE);
			getView().findViewById(R.id.send_row).setVisibility(View.GONE);
			// A nonzero sozCode gives the label directly; otherwise it is derived from the birth
			// date.
			if (profileViewModel.profile.sozCode != 0) {
				horoscopeSign = DateHelper.getSozLabel(profileViewModel.profile.sozCode);
			} else
				horoscopeSign = DateHelper.getBirthLabel(profileViewModel.profile.birthDate);
			// Icon width follows the screen_size resource: 96 for "1.4", 72 otherwise.
			int width = 72;
			switch (getResources().getString(R.string.screen_size)) {
				case "1":
					width = 72;
					break;
				case "1.2":
					width = 72;
					break;
				case "1.4":
					width = 96;
					break;
			}
			Context context = getContext();
			MessageUtils.setIconDrawable(LocaleTexts.getSozImageResource(horoscopeSign), width,
					context, userNameView, isRtl);
			// An empty or placeholder email is cleared and made editable with an error and a
			// shake; a real one is shown locked, and save then neither checks nor sends it.
			if (profileViewModel.profile.email.contains("yarimelma") || profileViewModel.profile.email.isEmpty()) {
				emailField.setText("");
				emailField.setEnabled(true);
				emailField.setError(getString(R.string.invalid_email));
				Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
				emailField.startAnimation(shake);
				((TextView) getView().findViewById(R.id.email_hint)).setText(R.string.email_info);
			} else {
				emailField.setText(profileViewModel.profile.email);
				emailField.setEnabled(false);
				((TextView) getView().findViewById(R.id.email_hint)).setText(R.string.email_info2);
			}
			// The same ranges save enforces, shown as field errors as soon as the screen opens.
			if (profileViewModel.profile.heightCode < 100 || profileViewModel.profile.heightCode > 210)
				heightField.setError(getString(R.string.invalid_length));
			else heightField.setError(null);
			if (profileViewModel.profile.weightCode < 40 || profileViewModel.profile.weightCode > 200)
				weightField.setError(getString(R.string.invalid_weight));
			else weightField.setError(null);
			// The rating is requested for the signed-in user.
			loadRating(currentUser.userId);
			childrenCheckBox.setText(R.string.children_me);
			cigaretteCheckBox.setText(R.string.cigarette_me);
			alcoholCheckBox.setText(R.string.alcohol_me);
			disabilityCheckBox.setText(R.string.physical_disability_me);
			// Run count 1 means another-profile walkthrough already shown. With imageSettingsCode
			// 1 it highlights the special image toggle once and moves the count to 2.
			if (AppSettings.getProfileRunCount(getContext()) == 1) {
				if (profileViewModel.profile.imageSettingsCode == 1) {
					TapTargetSequence builder = new TapTargetSequence(requireActivity());
					TapTarget[] targets = new TapTarget[1];
					TapTarget target = TapTarget.forView(specialImageToggle,
							getString(R.string.special_image_showcase_title),
							getString(R.string.special_image_showcase_desc));
					target.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
					target.titleTextColor(R.color.white);
					target.titleTextSize(20);
					target.descriptionTextSize(18);
					target.descriptionTextColor(R.color.white);
					target.targetCircleColor(R.color.white);
					target.dimColor(R.color.black);
					target.drawShadow(true);
					target.cancelable(true);
					target.tintTarget(false);
					target.transparentTarget(true);
					target.targetRadius(60);
					targets[0] = target;
					builder.targets(targets);
					builder.listener(new ShowcaseListener());
					builder.start();
					AppSettings.setProfileRunCount(getContext(), 2);
				}
			}
		} else {
			// The signed-in user becomes partner, whose credentials InviteClickListener and the
			// allow_image click use.
			profileViewModel.partner = currentUser;
			// Without a cached profile the rest of resume, including the shared code after this
			// branch, is skipped.
			if (profileViewModel.profile == null) return;
			// Marital labels use the opposite code: "E" selects "K", and any other value selects
			// "E".
			statuses = currentUser.genderCode.equals("E") ? "K" : "E";
			marriageStatuses = LocaleTexts.getMaritalStatuses(getContext(), statuses);
			aboutField.setVisibility(View.GONE);
			aboutField.setEnabled(false);
			loadRating(viewMode);
			translateView = getView().findViewById(R.id.translate);
			translateView.setOnClickListener(new TranslateClickListener(this));
			// The toolbar title shows the viewed user's online state: onlineState 1 gives online,
			// anything else offline.
			int stringId = profileViewModel.profile.onlineState == 1 ? R.string.online : R.string.offline;
			String message = getString(stringId);
			LoadingIndicator indicator = mainActivity.getLoadingIndicator();
			setToolbarTitle(message);
			// locationCode 1 shows the loading indicator and a scrolling licensed-user subtitle;
			// onPause hides the indicator again.
			if (profileViewModel.profile.locationCode == 1) {
				indicator.show();
				String licensed = getString(R.string.licenced_user);
				if (subtitleView != null && !licensed.isEmpty()) {
					subtitleView.setText(licensed);
					MessageUtils.configureMarquee(licensed, subtitleView,
							(Toolbar) requireActivity().findViewById(R.id.toolbar));
				}
			} else indicator.hide();

			profileImageView.setImageResource(UserProfile.getProfileImageResource(1, profileViewModel.profile));
			String profileKey;
			// The image is fetched only when imageViewCode is 1; otherwise the placeholder
			// resource stays, capped at imageMaxHeight.
			if (profileViewModel.profile.imageViewCode == 1) {
				profileKey = AppSettings.buildCacheKey(profileViewModel.profile);
				if (profileViewModel.profile.imageSettingsCode == 1) {
					getImageLoader().load(AppSettings.buildUploadImageUrl(profileKey),
							profileKey + "B", profileImageView, progressAnimation);
				} else {
					getImageLoader().load(AppSettings.getProfileUrl(currentUser) + profileKey,
							profileKey + "B", profileImageView, progressAnimation);
				}
			} else {
				profileImageView.setMaxHeight(imageMaxHeight);
			}
			if (profileViewModel.profile.identityVerificationCode == 1)
				showIdentityVerified();
			else identityTextView.setVisibility(View.GONE);

			cityView.setEnabled(false);
			expectationCheckBox.setClickable(false);
			if (profileViewModel.profile.experienceCode == 0)
				expectationCheckBox.setVisibility(View.GONE);
			heightField.setEnabled(false);
			weightField.setEnabled(false);
			jobField.setEnabled(false);
			educationSpinner.setEnabled(false);
			emailField.setVisibility(View.GONE);
			getView().findViewById(R.id.email_label).setVisibility(View.GONE);
			TextView emailHint = getView().findViewById(R.id.email_hint);
			// Height 0 collapses the hint without removing the view.
			ViewGroup.LayoutParams params = emailHint.getLayoutParams();
			params.height = 0;
			emailHint.setLayoutParams(params);
			saveButton.setVisibility(View.GONE);
			uploadImageButton.setVisibility(View.INVISIBLE);
			deleteImageButton.setVisibility(View.INVISIBLE);
			specialImageToggle.setVisibility(View.INVISIBLE);
			// This depends on the signed-in user's settings, not the viewed user's.
			if (currentUser.imageSettingsCode == 1) {
				allowImageToggle.setVisibility(View.INVISIBLE);
				imageTextView.setVisibility(View.INVISIBLE);
			}
			// The notice shows only when the viewed user has imageSettingsCode 0 and imageViewCode
			// 1. This can re-show the text hidden just above.
			if (profileViewModel.profile.imageSettingsCode == 0) {
				if (profileViewModel.profile.imageViewCode == 1) {
					imageTextView.setText(R.string.image_special_request);
					imageTextView.setVisibility(View.VISIBLE);
				} else
					imageTextView.setVisibility(View.INVISIBLE);
			} else
				imageTextView.setVisibility(View.INVISIBLE);
			// The licensed text takes the slot only when nothing else is visible there, e.g.
			// imageSettingsCode 1 and locationCode 1 show it.
			if (profileViewModel.profile.locationCode == 1 && imageTextView.getVisibility() == View.INVISIBLE) {
				imageTextView.setText(R.string.licenced_user);
				imageTextView.setVisibility(View.VISIBLE);
			}
			cigaretteCheckBox.setClickable(false);
			childrenCheckBox.setClickable(false);
			alcoholCheckBox.setClickable(false);
			disabilityCheckBox.setClickable(false);
			// aimCode 0 checks the allow toggle; the label changes only when genderCode is "K".
			if (profileViewModel.profile.aimCode == 0) {
				allowImageToggle.setChecked(true);
				if (profileViewModel.profile.genderCode.equals("K"))
					allowImageToggle.setText(R.string.action_deny_image_female);
			} else {
				if (profileViewModel.profile.genderCode.equals("K"))
					allowImageToggle.setText(R.string.action_allow_image_female);
			}
			if (profileViewModel.profile.genderCode.equals("K"))
				blockToggle.setTextOff(getString(R.string.action_blocked_female));
			// Checked means businessCode 0, and the block click flow flips this state only after
			// confirmation.
			blockToggle.setChecked(profileViewModel.profile.businessCode == 0);
			horoscopeSign = DateHelper.getSozLabel(profileViewModel.profile.sozCode);
			int width = 72;
			switch (getResources().getString(R.string.screen_size)) {
				case "1":
					width = 72;
					break;
				case "1.2":
					width = 72;
					break;
				case "1.4":
					width = 96;
					break;
			}
			Context context = getContext();
			MessageUtils.setIconDrawable(LocaleTexts.getSozImageResource(horoscopeSign), width,
					context, userNameView, isRtl);
			TextView interestsTextView = getView().findViewById(R.id.interests_tint);
			interestsTextView.setVisibility(View.VISIBLE);
			interestsTextView.setScaleX(0.7f);
			interestsTextView.setScaleY(0.7f);
			// Status "D" and "I" show a toast and replace any subtitle set above; other statuses
			// change nothing.
			switch (profileViewModel.profile.status) {
				case "D":
					MessageUtils.showToastFromResource(getContext(), R.string.freeze_user_message, Toast.LENGTH_LONG);
					message = getString(R.string.freeze_user_message);
					if (subtitleView != null && !message.isEmpty()) {
						subtitleView.setText(message);
						MessageUtils.configureMarquee(message, subtitleView,
								(Toolbar) requireActivity().findViewById(R.id.toolbar));
					}
					break;
				case "I":
					MessageUtils.showToastFromResource(getContext(), R.string.cancel_user_message, Toast.LENGTH_LONG);
					message = getString(R.string.cancel_user_message);
					if (subtitleView != null && !message.isEmpty()) {
						subtitleView.setText(message);
						MessageUtils.configureMarquee(message, subtitleView,
								(Toolbar) requireActivity().findViewById(R.id.toolbar));
					}
					break;
			}
			// The walkthroughs run in order across visits. A negative count shows the message and
			// block targets and sets 0, a later visit at 0 shows the name icon target and sets 1,
			// and the own profile then moves 1 to 2. At most one walkthrough starts per resume.
			if (AppSettings.getProfileRunCount(getContext()) == 0) {
				if (viewMode != 1 && viewMode != 2) {
					TapTargetSequence builder = new TapTargetSequence(requireActivity());
					TapTarget[] targets = new TapTarget[1];
					TapTarget target = TapTarget.forView(userNameView,
							getString(R.string.soz_image_showcase_title),
							getString(R.string.soz_image_showcase_desc));
					target.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
					target.titleTextColor(R.color.white);
					target.titleTextSize(20);
					target.descriptionTextSize(18);
					target.descriptionTextColor(R.color.white);
					target.targetCircleColor(R.color.white);
					target.dimColor(R.color.black);
					target.drawShadow(true);
					target.cancelable(true);
					target.tintTarget(false);
					target.transparentTarget(true);
					target.targetRadius(60);
					targets[0] = target;
					builder.targets(targets);
					builder.listener(new ShowcaseListener());
					builder.start();
					AppSettings.setProfileRunCount(getContext(), 1);
				}
			}
			if (AppSettings.getProfileRunCount(getContext()) < 0) {
				if (viewMode != 1 && viewMode != 2) {
					int msgResourceId;
					// Description text depends on the signed-in user's genderCode: "E" uses desc2.
					if (currentUser.genderCode.equals("E")) msgResourceId = R.string.send_message_showcase_desc2;
					else msgResourceId = R.string.send_message_showcase_desc;
					TapTargetSequence builder = new TapTargetSequence(requireActivity());
					TapTarget[] targets = new TapTarget[2];
					TapTarget messageTarget = TapTarget.forView(messageLayout,
							getString(R.string.send_message_showcase_title),
							getString(msgResourceId));
					messageTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
					messageTarget.titleTextColor(R.color.white);
					messageTarget.titleTextSize(20);
					messageTarget.descriptionTextSize(18);
					messageTarget.descriptionTextColor(R.color.white);
					messageTarget.targetCircleColor(R.color.white);
					messageTarget.dimColor(R.color.black);
					messageTarget.drawShadow(true);
					messageTarget.cancelable(true);
					messageTarget.tintTarget(false);
					messageTarget.transparentTarget(true);
					messageTarget.targetRadius(60);
					targets[0] = messageTarget;
					TapTarget blockTarget = TapTarget.forView(blockToggle,
							getString(R.string.block_user_showcase_title),
							getString(R.string.block_user_showcase_desc));
					blockTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
					blockTarget.titleTextColor(R.color.white);
					blockTarget.titleTextSize(20);
					blockTarget.descriptionTextSize(18);
					blockTarget.descriptionTextColor(R.color.white);
					blockTarget.targetCircleColor(R.color.white);
					blockTarget.dimColor(R.color.black);
					blockTarget.drawShadow(true);
					blockTarget.cancelable(true);
					blockTarget.tintTarget(false);
					blockTarget.transparentTarget(true);
					blockTarget.targetRadius(60);
					targets[1] = blockTarget;
					builder.targets(targets);
					builder.listener(new ShowcaseListener());
					builder.start();
					AppSettings.setProfileRunCount(getContext(), 0);
				}
			}
			// Only the viewed profile's genderCode "K" switches the check box texts; other values
			// keep the layout texts.
			if (profileViewModel.profile.genderCode.equals("K")) {
				childrenCheckBox.setText(R.string.children_female);
				cigaretteCheckBox.setText(R.string.cigarette_female);
				alcoholCheckBox.setText(R.string.alcohol_female);
				disabilityCheckBox.setText(R.string.physical_disability_female);
			}
		}
		// Right-to-left puts the localized age first. For example, age 30 and name "user1" give
		// "user1 / 30" left-to-right.
		if (isRtl)
			userNameView.setText(TextFormatter.localizeDigits(Integer.toString(profileViewModel.profile.getAge()), isRtl) + " / " + profileViewModel.profile.username);
		else
			userNameView.setText(profileViewModel.profile.username + " / " + profileViewModel.profile.getAge());
		// maritalStatus must be a valid index into the array loaded for this mode.
		marriageStatusView.setText(marriageStatuses[profileViewModel.profile.maritalStatus]);
		statuses = LocaleTexts.getCountryName(getContext(), profileViewModel.profile.countryCode);
		citySuffix = "";
		// cityCode 99 means no city suffix. If the country code is also 220, the country name is
		// replaced by foreign_country, so only that text is shown.
		if (profileViewModel.profile.cityCode != 99) {
			citySuffix = " / " + LocaleTexts.getCityName(getContext(), profileViewModel.profile.cityCode);
		} else if (profileViewModel.profile.countryCode == 220) statuses = getContext().getString(R.string.foreign_country);
		cityView.setText(statuses + citySuffix);
		expectationCheckBox.setChecked(profileViewModel.profile.experienceCode == 1);
		specialImageToggle.setChecked(profileViewModel.profile.imageSettingsCode == 0);
		heightField.setText(TextFormatter.formatCount(profileViewModel.profile.heightCode, isRtl));
		weightField.setText(TextFormatter.formatCount(profileViewModel.profile.weightCode, isRtl));
		// jobCode 0 leaves the field text as it is, and selectedJob is then copied from whatever
		// the field shows.
		if (profileViewModel.profile.jobCode > 0)
			jobField.setText(jobNames[profileViewModel.profile.jobCode]);
		selectedJob = jobField.getText().toString();
		// The spinner position equals educationCode, matching how save reads it back.
		educationSpinner.setSelection(profileViewModel.profile.educationCode);
		childrenCheckBox.setChecked(profileViewModel.profile.childrenCode == 2);
		cigaretteCheckBox.setChecked(profileViewModel.profile.childrenGradeCode == 2);
		alcoholCheckBox.setChecked(profileViewModel.profile.alcoholCode == 2);
		disabilityCheckBox.setChecked(profileViewModel.profile.phoneDeviceCode == 2);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// requireNonNull throws at once if the activity has no indicator, instead of failing on
		// hide.
		LoadingIndicator indicator = mainActivity.getLoadingIndicator();
		Objects.requireNonNull(indicator);
		indicator.hide();
	}

	@Override
	public final void onCreateOptionsMenu(Menu optionsMenu, MenuInflater menuInflater) {
		// Cleared first so items from another screen don't remain before this menu is inflated.
		optionsMenu.clear();
		menuInflater.inflate(R.menu.profile, optionsMenu);
		// On another user's profile only horoscope compatibility stays among the horoscope items,
		// and the own profile shows only the daily one. Account is hidden for a signed-in
		// genderCode "K".
		if (viewMode != 0) {
			optionsMenu.findItem(R.id.user_filter).setVisible(false);
			optionsMenu.findItem(R.id.who_blocked_me).setVisible(false);
			optionsMenu.findItem(R.id.blocked_users).setVisible(false);
			optionsMenu.findItem(R.id.daily_horoscope).setVisible(false);
		} else
			optionsMenu.findItem(R.id.horoscope_compatibility).setVisible(false);
		if (currentUser.genderCode.equals("K"))
			optionsMenu.findItem(R.id.account).setVisible(false);
	}
}
