/*
 * Applies a server response to the profile fragment. The body is parsed as JSON only when it is
 * non-empty, the call succeeded and the fragment still has a context. One flag short-circuits to a
 * plain toast. Otherwise an image status drives the image state, analytics value, buttons,
 * subtitle and badge, and an identity status picks the label, icon, click handling and color. JSON
 * errors are swallowed, and the result's own show call always runs last.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileVerificationCallback implements ApiClient.Callback {
    public final Context context;
    public final ProfileFragment fragment;

    public ProfileVerificationCallback(ProfileFragment profileFragment, Context context) {
        fragment = profileFragment;
        this.context = context;
    }

    @Override
    public final void onResult(Object obj) {
        boolean showNotice;
        MessagesResult result = (MessagesResult) obj;
        if (!TextUtils.isEmpty(result.body)) {
            // getContext is null once the fragment is detached, so all UI work is skipped then;
            // the result is still shown at the end.
            if (result.success && this.fragment.getContext() != null) {
                try {
                    JSONObject json = new JSONObject(result.body);
                    // When this flag is true and the message key exists, only the toast appears,
                    // and neither the image block nor the identity block runs.
                    if (json.getBoolean("") && json.has("")) {
                        MessageUtils.showToast(1, this.fragment.getContext(), json.getString(""));
                    } else {
                        if (json.has("")) {
                            if (json.getString("").equals("1")) {
                                // Status "1" switches imageViewCode from 0 to 1 and reloads the
                                // image. If the code is already 1, only the text, toast and delete
                                // button are refreshed, and showNotice stays false.
                                if (this.fragment.profileViewModel.profile.imageViewCode == 0) {
                                    this.fragment.profileViewModel.profile.imageViewCode = 1;
                                    Analytics.getInstance(this.fragment.getContext());
                                    Analytics.setInt(1, "", "user");
                                    if (this.fragment.viewMode == 0) {
                                        this.fragment.imageTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        this.fragment.imageTextView.setVisibility(View.INVISIBLE);
                                    }
                                    String cacheKey = "" + AppSettings.buildCacheKey(this.fragment.profileViewModel.profile);
                                    if (this.fragment.getImageLoader() != null) {
                                        // Both computed keys are removed from the loader before
                                        // load is called with the .jpg name, the fragment's image
                                        // view and the progress animation.
                                        ImageLoader.removeKey(cacheKey);
                                        String buildCacheKey = AppSettings.buildCacheKey(this.fragment.profileViewModel.profile);
                                        ImageLoader.removeKey(buildCacheKey);
                                        this.fragment.getImageLoader().load("" + buildCacheKey + ".jpg", buildCacheKey + "", this.fragment.profileImageView, this.fragment.progressAnimation);
                                    }
                                    showNotice = true;
                                } else {
                                    showNotice = false;
                                }
                                this.fragment.imageTextView.setText(json.getString(""));
                                MessageUtils.showToast(1, this.fragment.getContext(), json.getString(""));
                                this.fragment.deleteImageButton.setVisibility(View.VISIBLE);
                            } else if (UserProfile.isDefaultProfileImage(this.context, this.fragment.profileImageView)) {
                                this.fragment.profileViewModel.profile.imageViewCode = 0;
                                Analytics.getInstance(this.fragment.getContext());
                                Analytics.setInt(0, "", "user");
                                this.fragment.deleteImageButton.setVisibility(View.INVISIBLE);
                                this.fragment.imageTextView.setText(R.string.image_upload_warning);
                                MessageUtils.showToastFromResource(this.fragment.getContext(), R.string.image_upload_warning, 0);
                                showNotice = false;
                            } else {
                                // For any other status with a non-default image, delete stays
                                // visible, upload is disabled and a wait message is shown, and
                                // showNotice triggers the subtitle update.
                                this.fragment.profileViewModel.profile.imageViewCode = 0;
                                Analytics.getInstance(this.fragment.getContext());
                                Analytics.setInt(0, "", "user");
                                this.fragment.deleteImageButton.setVisibility(View.VISIBLE);
                                this.fragment.uploadImageButton.setEnabled(false);
                                this.fragment.imageTextView.setText(R.string.image_confirm_wait);
                                MessageUtils.showToastFromResource(this.fragment.getContext(), R.string.image_confirm_wait, 0);
                                showNotice = true;
                            }
                            if (this.fragment.mainActivity != null && showNotice) {
                                this.fragment.mainActivity.updateSubtitle("", true);
                            }
                            if (this.fragment.mainActivity != null) {
                                // The badge refresh runs for every image status whenever the
                                // activity exists, whatever showNotice is.
                                this.fragment.mainActivity.updateProfileBadge(HomeFragment.currentUser, HomeFragment.isRtl, -1);
                            }
                        }
                        if (json.has("")) {
                            String string = json.getString("");
                            // This is the string-switch pattern: c starts at 65535, meaning no
                            // match, and the hash is checked before equals. "1".hashCode() is 49
                            // and "2".hashCode() is 50, so "2" sets c = 1.
                            char c = 65535;
                            int hashCode = string.hashCode();
                            if (hashCode != 49) {
                                if (hashCode == 50 && string.equals("2")) {
                                    c = 1;
                                }
                            } else if (string.equals("1")) {
                                c = 0;
                            }
                            // Case 0 ("1") shows the verified state, case 1 ("2") shows the
                            // waiting state, and any other value shows the not-verified prompt.
                            if (c == 0) {
                                this.fragment.showIdentityVerified();
                            } else if (c != 1) {
                                MessageFormat messageFormat = new MessageFormat(this.fragment.getString(R.string.identity_not_verified));
                                // The age passes through reduceDigit and then formatCount, using
                                // the RTL flag, before it fills the pattern's placeholder.
                                Object[] args = {TextFormatter.formatCount(UserProfile.reduceDigit(this.fragment.profileViewModel.profile.getAge()), HomeFragment.isRtl)};
                                this.fragment.identityTextView.setText(messageFormat.format(args));
                                Context iconContext = this.fragment.getContext();
                                TextView view = this.fragment.identityTextView;
                                Drawable drawable = iconContext.getDrawable(R.drawable.finger_face);
                                // setCompoundDrawables uses the drawable's bounds as given, so
                                // they are set here to 160 by 120 pixels first.
                                drawable.setBounds(0, 0, 160, 120);
                                view.setCompoundDrawables(drawable, null, null, null);
                                // Only the not-verified state makes the label clickable, with the
                                // fragment as its listener; the waiting state clears the listener.
                                this.fragment.identityTextView.setOnClickListener(this.fragment);
                                this.fragment.identityTextView.setTextColor(this.fragment.getContext().getResources().getColor(R.color.blue));
                            } else {
                                this.fragment.identityTextView.setText(R.string.identity_waiting);
                                MessageUtils.setIconDrawable(R.drawable.warning, 48, this.fragment.getContext(), this.fragment.identityTextView, HomeFragment.isRtl);
                                this.fragment.identityTextView.setOnClickListener(null);
                                this.fragment.identityTextView.setTextColor(this.fragment.getContext().getResources().getColor(R.color.orange_dark));
                            }
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        // This runs for every outcome, including an empty body, a failed call, a detached fragment
        // or a JSON error.
        result.show(this.fragment.getActivity(), 2);
    }
}
