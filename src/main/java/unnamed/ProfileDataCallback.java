/*
 * Applies a profile response to a ProfileFragment. It casts the result to MessagesResult, parses
 * the body as JSON, and fills the fragment's about text, interest list, profile image, mood,
 * notice texts, email field and identity warning from optional keys. Which keys are read depends
 * on whether fragment.viewMode is zero and on how mode compares with the current user's userId.
 * Every path ends with messagesResult.show on the fragment's activity. A JSONException stops
 * further keys from being applied but keeps what was already set.
 */
package unnamed;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileDataCallback implements ApiClient.Callback {

  public final ProfileFragment fragment;
  public final int mode;

  public ProfileDataCallback(ProfileFragment fragment, int mode) {
    this.fragment = fragment;
    this.mode = mode;
  }

  @Override
  public void onResult(Object result) {
    ProfileFragment callbackFragment = fragment;
    int mode = this.mode;
    MessagesResult messagesResult = (MessagesResult) result;

    // With an empty body, a failed request or a null getContext(), nothing is applied, but finish is still
    // called.
    if (TextUtils.isEmpty(messagesResult.body)
        || !messagesResult.success
        || callbackFragment.getContext() == null) {
      messagesResult.show(callbackFragment.getActivity(), 2);
      return;
    }
    try {
      JSONObject jsonObject = new JSONObject(messagesResult.body);
      boolean hasAbout = false;
      // getBoolean throws when "e" is absent or not a boolean, which skips every key below, so the
      // response must carry "e". The about text is applied only when "e" is false.
      if (!jsonObject.getBoolean("e") && jsonObject.has("abt")) {
        callbackFragment.aboutField.setText(jsonObject.getString("abt"));
        callbackFragment.lastAbout = jsonObject.getString("abt");
        hasAbout = true;
      }
      // The about field and translate view are shown only when mode differs from the current
      // user's userId.
      if (hasAbout && HomeFragment.currentUser.userId != mode) {
        callbackFragment.aboutField.setVisibility(View.VISIBLE);
        if (UserProfile.isDifferentMatch(HomeFragment.currentUser, this.fragment.profileViewModel.profile)) {
          callbackFragment.translateView.setVisibility(View.VISIBLE);
        }
      }
      if (jsonObject.has("ins")) {
        String insStr = jsonObject.get("ins").toString();
        String[] insParts = insStr.split(",");
        ArrayList profileInterestIds = new ArrayList();
        ArrayList commonInterestIds = new ArrayList();
        // selectedInterests is static, so it is shared by every ProfileFragment, and it is
        // replaced whenever a response has "ins".
        ProfileFragment.selectedInterests = new ArrayList();
        // Ids are accepted up to ten past the loaded interest count: with 20 interests iterSize is
        // 30, so "3,35,29" keeps 3 and 29.
        int iterSize = Interest.loadAll(callbackFragment.getContext()).size() + 10;
        // An empty string would still split into one empty part, so it is skipped up front.
        if (!insStr.isEmpty()) {
          for (int i = 0; i < insParts.length; i++) {
            if (TextFormatter.isNumeric(insParts[i])) {
              int interestId = Integer.parseInt(insParts[i]);
              if (interestId >= 0 && interestId < iterSize) {
                profileInterestIds.add(interestId);
                ProfileFragment.selectedInterests.add(interestId);
              }
            }
          }
        }
        // Common interest ids from "inm" are read only in the nonzero viewMode, only when "ins" is
        // present, and with the same bounds.
        if (callbackFragment.viewMode != 0 && jsonObject.has("inm")) {
          String nmStr = jsonObject.get("inm").toString();
          String[] parts = nmStr.split(",");
          if (!nmStr.isEmpty()) {
            for (int i = 0; i < parts.length; i++) {
              if (TextFormatter.isNumeric(parts[i])) {
                int commonId = Integer.parseInt(parts[i]);
                if (commonId >= 0 && commonId < iterSize) {
                  commonInterestIds.add(commonId);
                }
              }
            }
          }
        }
        RecyclerView recyclerView = callbackFragment.interestsRecycler;
        InterestAdapter interestAdapter =
            new InterestAdapter(
                callbackFragment.getContext(),
                Interest.loadAll(callbackFragment.getContext()),
                profileInterestIds,
                commonInterestIds,
                callbackFragment.viewMode != 0);
        recyclerView.setAdapter(interestAdapter);
      }
      if (jsonObject.has("uic") && callbackFragment.viewMode != 0 && callbackFragment.getContext() != null) {
        String cacheKey = AppSettings.buildCacheKey(callbackFragment.profileViewModel.profile);
        if (callbackFragment.getImageLoader() != null) {
          // The cache entry is removed whenever an image loader exists, whether or not a new image
          // is then loaded.
          ImageLoader.removeKey(cacheKey);
        }
        // get returns the raw value, so only the string "1" matches here; a numeric 1 takes the
        // else branch.
        if (jsonObject.get("uic").equals("1")) {
          if (callbackFragment.getImageLoader() != null) {
            // An imageSettingsCode of 1 loads from the upload URL built from the key; any other
            // code appends the key to the current user's profile URL.
            if (callbackFragment.profileViewModel.profile.imageSettingsCode == 1) {
              callbackFragment.getImageLoader().load(
                  AppSettings.buildUploadImageUrl(cacheKey),
                  cacheKey + "B",
                  callbackFragment.profileImageView,
                  callbackFragment.progressAnimation);
            } else {
              callbackFragment.getImageLoader().load(
                  AppSettings.getProfileUrl(HomeFragment.currentUser) + cacheKey,
                  cacheKey + "B",
                  callbackFragment.profileImageView,
                  callbackFragment.progressAnimation);
            }
          }
        } else {
          // Any other "uic" value caps the image view at ProfileFragment.imageMaxHeight instead of
          // loading an image.
          callbackFragment.profileImageView.setMaxHeight(ProfileFragment.imageMaxHeight);
        }
      }
      // The nonzero viewMode shows mood, location, warning and info, while the zero viewMode
      // handles the mood fallback, the account warning link and the email field.
      if (callbackFragment.viewMode != 0) {
        // A mood of 0 counts as none and leaves the mood views untouched.
        if (jsonObject.has("moo") && jsonObject.getInt("moo") != 0) {
          callbackFragment.showMood(jsonObject.getInt("moo"));
          if (callbackFragment.getView() != null) {
            callbackFragment.getView().findViewById(R.id.mood_label).setVisibility(View.VISIBLE);
            callbackFragment.getView().findViewById(R.id.mood_layout).setVisibility(View.VISIBLE);
          }
        }
        if (callbackFragment.getView() != null) {
          if (jsonObject.has("loc")) {
            TextView locationView = callbackFragment.getView().findViewById(R.id.location);
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(jsonObject.getString("loc"));
          }
          if (jsonObject.has("wrn")) {
            TextView warningView = callbackFragment.getView().findViewById(R.id.warning);
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(jsonObject.getString("wrn"));
          }
          if (jsonObject.has("inf")) {
            TextView infoView = callbackFragment.getView().findViewById(R.id.info);
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(jsonObject.getString("inf"));
          }
        }
      } else {
        // Without a nonzero "mom", a default feeling animation plays at double scale with its
        // margins cleared.
        if (jsonObject.has("mom") && jsonObject.getInt("mom") != 0) {
          callbackFragment.showMood(jsonObject.getInt("mom"));
        } else {
          callbackFragment.moodAnimation.setAnimation("mood/feeling.json");
          callbackFragment.moodAnimation.setScaleX(2.0F);
          callbackFragment.moodAnimation.setScaleY(2.0F);
          callbackFragment.moodAnimation.playAnimation();
          ((ViewGroup.MarginLayoutParams) callbackFragment.moodAnimation.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        if (callbackFragment.getView() != null) {
          if (jsonObject.has("wrn")) {
            TextView warningView = callbackFragment.getView().findViewById(R.id.warning);
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(jsonObject.getString("wrn"));
            // Only a "wrc" of "acc" turns the warning into a link-styled text that gets an
            // AccountWarningClickListener.
            if (jsonObject.has("wrc") && jsonObject.getString("wrc").equals("acc")) {
              warningView.setTextAppearance(R.style.LinkStyle);
              warningView.setOnClickListener(new AccountWarningClickListener(callbackFragment));
            }
          }
          if (jsonObject.has("inf")) {
            TextView infoView = callbackFragment.getView().findViewById(R.id.info);
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(jsonObject.getString("inf"));
          }
        }
        if (jsonObject.has("eml")) {
          String emailStr = jsonObject.get("eml").toString();
          // An address is accepted only when it is non-empty and does not contain "exampleapp",
          // and it is then locked. Otherwise the field is cleared, re-enabled, flagged with an
          // error and shaken.
          if (!emailStr.contains("exampleapp") && !emailStr.isEmpty()) {
            callbackFragment.emailField.setText(emailStr);
            callbackFragment.emailField.setEnabled(false);
            callbackFragment.emailField.setError(null);
          } else {
            callbackFragment.emailField.setText("");
            callbackFragment.emailField.setEnabled(true);
            callbackFragment.emailField.setError(callbackFragment.getString(R.string.invalid_email));
            if (callbackFragment.getView() != null) {
              TextView emailHint = callbackFragment.getView().findViewById(R.id.email_hint);
              emailHint.setText(R.string.email_info);
            }
            Animation shakeAnim = AnimationUtils.loadAnimation(callbackFragment.getContext(), R.anim.shake);
            callbackFragment.emailField.startAnimation(shakeAnim);
          }
          // The profile copy follows the field, so a rejected address is stored as an empty
          // string.
          callbackFragment.profileViewModel.profile.email =
              callbackFragment.emailField.getText().toString();
        }
      }
      // The identity warning is applied in either viewMode.
      if (jsonObject.has("wrn_idn") && callbackFragment.getView() != null) {
        TextView identityWarningView = callbackFragment.getView().findViewById(R.id.identity_text2);
        identityWarningView.setText(jsonObject.getString("wrn_idn"));
        // COMPLEX_UNIT_PX matches the pixel value getDimension returns.
        identityWarningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, callbackFragment.getResources().getDimension(R.dimen.profile_small_text_size));
        MessageUtils.setIconDrawable(R.drawable.warning2, 36, callbackFragment.getContext(), identityWarningView, HomeFragment.isRtl);
        identityWarningView.setVisibility(View.VISIBLE);
      }
    } catch (JSONException e) {
      // Malformed response: stop applying fields and finish below.
    }

    // Runs after full parsing or after a JSONException cut parsing short.
    messagesResult.show(callbackFragment.getActivity(), 2);
  }
}
