/*
 * ArrayAdapter that binds user profiles to card rows, reusing rows through a ViewHolder kept in
 * each row's tag. The constructor stores the mode, video key, local user, view model, image loader
 * and marital-status labels in static fields, so every instance shares the values of the most
 * recently constructed one. getView fills the text fields, loads a remote photo or a default
 * drawable, sets the online and platinum indicators, and attaches a click listener. In modes 0 and
 * 1 the listener opens the user's profile. In mode 2 it sends a video message built from the
 * dialog's text field.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;

import java.util.ArrayList;
import java.util.HashMap;

// Adapter that shows user cards with image, name and details.
public final class UserCardAdapter extends ArrayAdapter<UserProfile> {

    /**
     * These static fields are read by click listeners bound earlier too, so a newer adapter
     * changes what older rows do on click.
     */
    public static UserProfile localUser;
    public static PostViewModel viewModel;
    public static ImageLoader imageLoader;
    public final ArrayList<UserProfile> users;
    public static String[] maritalStatusLabels;
    public final String profileUrl;
    public static int mode;
    public static String videoKey = "";
    public final Dialog dialog;

    @SuppressWarnings("unchecked")
    public UserCardAdapter(FragmentActivity host, ArrayList<UserProfile> users, Dialog dialog, int mode, String videoKey) {
        super(host, R.layout.cardview_user, users);
        this.dialog = dialog;

        this.users = users;
        UserCardAdapter.mode = mode;
        UserCardAdapter.videoKey = videoKey;
        localUser = UserProfile.loadCurrent(host);
        viewModel = new ViewModelProvider(host).get(PostViewModel.class);
        imageLoader = ImageLoader.getInstance(host);
        profileUrl = AppSettings.getProfileUrl(UserProfile.loadCurrent(host));
        // Labels are loaded for the other gender code: "E" gives "K", and any other code gives
        // "E".
        String gender = localUser.genderCode.equals("E") ? "K" : "E";
        maritalStatusLabels = LocaleTexts.getMaritalStatuses(host, gender);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and its subviews looked up only for a new row. A recycled row
        // reuses the holder stored in its tag.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_user, parent, false);
            holder = new ViewHolder();
            holder.nameView = row.findViewById(R.id.user_name);
            holder.ageView = row.findViewById(R.id.age);
            holder.cityView = row.findViewById(R.id.city);
            holder.marriageStatusView = row.findViewById(R.id.marriage_status);
            holder.photoView = row.findViewById(R.id.image);
            holder.onlineView = row.findViewById(R.id.online);
            holder.platinumView = row.findViewById(R.id.platinum);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Clearing the bitmap first stops a recycled row from showing the previous user's photo.
        holder.photoView.setImageBitmap(null);
        UserProfile user = users.get(position);
        if (user != null) {
            holder.nameView.setText(user.username);
            // The age digits are localized when the app's Arabic setting is on.
            holder.ageView.setText(TextFormatter.localizeDigits(Integer.toString(user.getAge()), AppSettings.isArabic(getContext())));
            // Country code 220 shows the user's city name. Any other country code shows the
            // country name.
            holder.cityView.setText(user.countryCode == 220 ? LocaleTexts.getCityName(getContext(), user.cityCode) : LocaleTexts.getCountryName(getContext(), user.countryCode));
            // maritalStatus is used as a direct array index, so a value outside the label array
            // throws ArrayIndexOutOfBoundsException.
            holder.marriageStatusView.setText(maritalStatusLabels[user.maritalStatus]);
            boolean imageLoaded = false;
            // A remote load starts only when a loader exists and imageViewCode is 1. In both
            // branches the URL is built from the same cache key.
            if (imageLoader != null && (user.imageViewCode==1)) {
                holder.photoView.setAlpha(1f);
                String imageKey = AppSettings.buildCacheKey(user);
                // Uploaded images use the upload URL, others are prefixed with profileUrl.
                // imageKey is the cache key in both cases.
                if (user.imageSettingsCode==1) {
                    imageLoader.load(AppSettings.buildUploadImageUrl(imageKey), imageKey, holder.photoView, null);
                } else {
                    imageLoader.load(new StringBuilder().append(profileUrl).append(imageKey).toString(), imageKey, holder.photoView, null);
                }
                imageLoaded = true;
            }
            // Show local default profile image.
            if (!imageLoaded || !ImageUtils.hasImage(holder.photoView))
                if (!ImageUtils.hasImage(holder.photoView)) {
                    holder.photoView.setImageResource(UserProfile.getProfileImageResource(1, user));
                }

            // Show online state.
            if (user.onlineState==1) holder.onlineView.setImageResource(android.R.drawable.presence_online);
            else holder.onlineView.setImageDrawable(null);
            // Show platinum state.
            if (user.locationCode!=1) holder.platinumView.setVisibility(View.GONE);
            else holder.platinumView.setVisibility(View.VISIBLE);
        }
        // Handle user click event.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Modes 0 and 1 pass the user id under "id2", publish the user to the shared view
                // model, navigate to the profile and dismiss the dialog. The row's context must be
                // a MainActivity for the cast to succeed.
                if (mode==0 || mode==1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id2", user.userId);
                    viewModel.selectedUser.setValue(user);
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_profile, bundle, null);
                    dialog.dismiss();
                }
                if (mode==2) {
                    // When the local user's gender code is "K" and the target's locationCode is 0,
                    // a toast is shown and the method returns without sending or dismissing the
                    // dialog.
                    if (localUser.genderCode.equals("K") && user.locationCode==0){
                        MessageUtils.showToastFromResource(getContext(), R.string.enter_video_female2, Toast.LENGTH_LONG);
                        return;
                    } else {
                        // The message text is read from the dialog's field with id text. The
                        // request carries the local id and session token, the target id, the
                        // message, the video key and the app's vrs value.
                        EditText messageText = dialog.findViewById(R.id.text);
                        String message = messageText.getText().toString();
                        HashMap params = new HashMap();
                        params.put("id", Integer.toString(localUser.userId));
                        params.put("s", localUser.sessionToken);
                        params.put("id2", Integer.toString(user.userId));
                        params.put("mi", message);
                        params.put("vdo", videoKey);
                        params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));
                        ApiClient.getInstance().send(new SendVideoMessageTask(UserCardAdapter.this, params), new SendVideoMessageCallback(UserCardAdapter.this));
                    }
                    // The dialog is dismissed right after the request is handed to the client,
                    // without waiting for its callback.
                    dialog.dismiss();
                }
            }
        });
        return row;
    }

    /**
     * Caches one row's subviews so rebinding skips findViewById.
     */
    public static final class ViewHolder {
        public TextView nameView;
        public TextView ageView;
        public TextView cityView;
        public TextView marriageStatusView;
        public ImageView photoView;
        public ImageView onlineView;
        public ImageView platinumView;
    }
}
