/*
 * Binds a list of UserProfile entries into RecyclerView cards whose layout, visible fields and
 * click target all depend on the adapter's listType. The constructor fills static fields (view
 * model, current user, image loader, label arrays, highlight colour) that each new adapter
 * overwrites and every bind reads. onCreateViewHolder picks a layout per listType and resets the
 * static isLayoutAdjusted and hideMarked flags. onBindViewHolder then looks up the views that
 * layout should contain, fills texts, highlights, badges and images, and dims cards by read state.
 * Tapping a card stores its profile in the shared PostViewModel, may record a read mark through
 * Scheduler, and navigates to a profile or message screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDate;
import j$.time.temporal.ChronoUnit;

import java.util.ArrayList;

public final class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static fields are shared by all CardAdapter instances; each constructor call replaces them,
     * so the last adapter built sets the values every adapter binds with.
     */
    public static UserProfile currentUser;
    public static PostViewModel viewModel;
    public static ImageLoader imageLoader;
    /**
     * Indexed directly by profile.maritalStatus during binding.
     */
    public static String[] maritalStatusLabels;
    public static String[] itemsJob;
    /**
     * Resolved colour of the theme's postFontColor attribute, used to highlight same-city and
     * locationCode 1 profiles.
     */
    public static int newColor;
    /**
     * Cleared whenever a holder is created and set true after an Arabic-language bind, so the
     * text-size increase runs on a freshly inflated view's first bind and is skipped on later
     * rebinds instead of growing recycled text again.
     */
    public static boolean isLayoutAdjusted;
    /**
     * True when AppSettings.getHbm returns 1; re-read at each holder creation, and when true,
     * profiles with a nonzero hbmCode are collapsed.
     */
    public static boolean hideMarked;
    /**
     * Layout params of the last bound item view, captured before a card may be collapsed so that
     * visible cards get them back.
     */
    public ViewGroup.LayoutParams originalParams;
    public LoadRequest loadRequest;
    public final LayoutInflater inflater;
    public ArrayList<UserProfile> items;
    /**
     * Selects the layout, which fields are bound and the click destination; values 0 to 9 have
     * specific branches.
     */
    public int listType;
    public HomeFragment hostFragment;
    public final String urlString;
    public final ArrayList<MoodItem> moods;
    public final String language;


    public CardAdapter(final Context context, ArrayList<UserProfile> items, final int listType) {
        inflater = LayoutInflater.from(context);
        // The context must be a FragmentActivity. The view model is scoped to that activity, so all
        // adapters in it share one PostViewModel.
        viewModel = new ViewModelProvider((FragmentActivity) context).get(PostViewModel.class);
        this.items = items;
        this.listType = listType;
        currentUser = UserProfile.loadCurrent(context);
        imageLoader = ImageLoader.getInstance(context);
        urlString = AppSettings.getProfileUrlSml(currentUser);
        // Labels are loaded for "K" when the current user's genderCode is "E", and for "E" for any
        // other genderCode.
        maritalStatusLabels = LocaleTexts.getMaritalStatuses(context, currentUser.genderCode.equals("E") ? "K" : "E");
        itemsJob = LocaleTexts.getJobs(context);
        moods = MoodItem.loadAll(context);

        TypedArray theme;
        // Reads postFontColor from RedTheme when themeId is 1 and from GreenTheme otherwise; the
        // attribute holds a colour resource id that getColor resolves, and the TypedArray is
        // recycled once read.
        if (AppSettings.themeId == 1) {
            theme = context.getTheme().obtainStyledAttributes(R.style.RedTheme, new int[]{R.attr.postFontColor});
        } else {
            theme = context.getTheme().obtainStyledAttributes(R.style.GreenTheme, new int[]{R.attr.postFontColor});
        }

        newColor = context.getResources().getColor(theme.getResourceId(0, 0));
        theme.recycle();
        language = AppSettings.getLanguage(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items != null)
            return items.size();
        else
            return 0;
    }
    @Override
    public int getItemViewType(int position) {
        // The profile's userId doubles as the view type: 0 marks an info row, any other id a card.
        // Distinct ids are distinct view types, so RecyclerView only recycles holders among rows
        // with the same userId.
        return items.get(position).userId;
    }
    public @Override
    void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserProfile profile = items.get(position);
        int viewType = viewHolder.getItemViewType();

        // Info rows only show the username and skip everything below.
        if (viewType == 0) {
            InfoViewHolder holder = (InfoViewHolder) viewHolder;
            holder.infoTextView.setText(profile.username);
            return;
        }

        CardViewHolder holder = (CardViewHolder) viewHolder;

        // The holder keeps the profile and id for its click handler and the translate check.
        holder.profile = profile;
        holder.id = profile.userId;
        originalParams = holder.itemView.getLayoutParams();
        // Collapse the card when hiding is enabled and the profile is marked
        if (hideMarked && profile.hbmCode != 0) {
            // Zero-size layout params make the hidden card take no room in the grid rather than
            // only becoming invisible.
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(originalParams);
        }

        // Views are looked up by id on every bind; fields a listType does not use stay null, and
        // later steps guard on null or on listType before touching them.
        TextView textViewUserName = holder.itemView.findViewById(R.id.user_name);
        TextView textViewCity = null, textViewAge = null, textViewMaritalStatus = null, textViewCreateDate = null, textViewText = null;
        ImageView imageViewImg = holder.itemView.findViewById(R.id.image);
        ImageView imageViewPlatinum = holder.itemView.findViewById(R.id.platinum);
        ImageView imageViewOnline = holder.itemView.findViewById(R.id.online);
        ImageView imageViewInvitation = null, imageViewIcon = null;
        ImageView imageViewRead = null;
        TextView textViewTranslate = null, textViewComplain = null;

        //        id	Kullanım
        //        user_name	Kullanıcı adı
        //        city	Şehir
        //        age	Yaş
        //        marriage_status	Evlenme durumu
        //        custom_text	Mesaj metni
        //        custom_date	Mesaj tarihi
        //        is_read	Okundu bilgisi
        //        image	Resim
        //        invitation_image	Davet resmi
        //        invitation_description	Davet açıklaması
        //        platinum	Platinum hesap bilgisi
        //        online	Çevrimiçi durumu
        //        incoming_outgoing	Gelen/Giden mesaj bilgisi
        //        translate	Çeviri
        //        complain	Şikayet

        switch (listType) {
            // List 3 cards have an invitation image, a description and a direction icon; lists 1
            // and 5 only the direction icon; of the remaining lists only list 9 has free text.
            case 3: {
                imageViewInvitation = holder.itemView.findViewById(R.id.invitation_image);
                textViewText = holder.itemView.findViewById(R.id.invitation_description);
                imageViewIcon = holder.itemView.findViewById(R.id.incoming_outgoing);
                imageViewIcon.setVisibility(View.VISIBLE);
            }
            break;
            case 1:
            case 5: {
                imageViewIcon = holder.itemView.findViewById(R.id.incoming_outgoing);
                imageViewIcon.setVisibility(View.VISIBLE);
            }
            break;
            default: {
                if (listType == 9)
                    textViewText = holder.itemView.findViewById(R.id.custom_text);
            }
        }

        // Every list except 0 has city, age, marital status, date and read mark views; list 9 also
        // has translate and complain buttons.
        if (listType != 0) {
            textViewCity = holder.itemView.findViewById(R.id.city);
            textViewAge = holder.itemView.findViewById(R.id.age);
            textViewMaritalStatus = holder.itemView.findViewById(R.id.marriage_status);
            textViewCreateDate = holder.itemView.findViewById(R.id.custom_date);
            imageViewRead = holder.itemView.findViewById(R.id.is_read);

            if (listType == 9) {
                textViewTranslate = holder.itemView.findViewById(R.id.translate);
                textViewComplain = holder.itemView.findViewById(R.id.complain);
            }
        }

        // Apply text
        textViewUserName.setText(profile.username);
        if (listType != 0) {
            Context context = holder.itemView.getContext();
            // Country 220 shows the city name instead of the country name
            boolean isTurkey = profile.countryCode == 220;
            // Example: countryCode 220 with cityCode 34 shows the name LocaleTexts gives city 34,
            // while countryCode 90 shows the name of country 90.
            textViewCity.setText(isTurkey ? LocaleTexts.getCityName(context, profile.cityCode) : LocaleTexts.getCountryName(context, profile.countryCode));
        }
        if (textViewMaritalStatus != null)
            textViewMaritalStatus.setText(maritalStatusLabels[profile.maritalStatus]);
        if (listType != 0) {
            // Localize
            if (!AppSettings.isArabicCode(language)) {
                textViewAge.setText(Integer.toString(profile.getAge()));
            } else {
                Context context = holder.itemView.getContext();
                // scaledDensity turns the pixel size from getTextSize back into sp: with a
                // scaledDensity of 2 and a 28 px (14 sp) age text, adding 15 px gives (28 + 15) /
                // 2 = 21.5 sp. The other fields add 5, 10 or 4 px the same way.
                float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

                // Digits are localized by TextFormatter for the Arabic language code.
                textViewAge.setText(TextFormatter.localizeDigits(Integer.toString(profile.getAge()), AppSettings.isArabicCode(language)));
                if (!isLayoutAdjusted)
                    textViewAge.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewAge.getTextSize() + 15) / fontScale);
                if (!isLayoutAdjusted)
                    textViewCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewCity.getTextSize() + 15) / fontScale);
                // Margin changes are not guarded by isLayoutAdjusted: list 3 pulls the city up 20
                // px, and marital status gets a 10 px top margin in lists 1, 2 and 7 and 25 px in
                // list 3.
                if (listType == 3)
                    ((ViewGroup.MarginLayoutParams) textViewCity.getLayoutParams()).setMargins(0, -20, 0, 0);
                if (textViewMaritalStatus != null) {
                    if (!isLayoutAdjusted)
                        textViewMaritalStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewMaritalStatus.getTextSize() + 5) / fontScale);
                    if (listType == 1 || listType == 2 || listType == 7) {
                        ((ViewGroup.MarginLayoutParams) textViewMaritalStatus.getLayoutParams()).setMargins(0, 10, 0, 0);
                    }
                    if (listType == 3)
                        ((ViewGroup.MarginLayoutParams) textViewMaritalStatus.getLayoutParams()).setMargins(0, 25, 0, 0);
                }
                if (textViewCreateDate != null) {
                    if (!isLayoutAdjusted)
                        textViewCreateDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewCreateDate.getTextSize() + 10) / fontScale);
                }
                if (textViewText != null) {
                    if (!isLayoutAdjusted) {
                        // In list 9 the post text grows by 4 px only when profile.csd contains at
                        // least one character of the Unicode ARABIC block; other lists grow it by
                        // 10 px whatever the content.
                        if (listType == 9) {
                            boolean hasArabicChars = false;
                            for (char c : profile.csd.toCharArray()) {
                                if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.ARABIC) {
                                    hasArabicChars = true;
                                    break;
                                }
                            }
                            if (hasArabicChars)
                                textViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewText.getTextSize() + 4) / fontScale);
                        } else
                            textViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewText.getTextSize() + 10) / fontScale);
                    }
                }
                if (listType == 9 && !isLayoutAdjusted) {
                    textViewTranslate.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewTranslate.getTextSize() + 5) / fontScale);
                    textViewComplain.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textViewComplain.getTextSize() + 5) / fontScale);
                }
                // From here on, binds skip the size increase until onCreateViewHolder clears the
                // flag.
                isLayoutAdjusted = true;
            }
        }
        // List 0 shows the age inside the name label; post defers NameLabelUpdater to a later pass
        // of the UI thread, handing it the age text formatted per language.
        if (listType == 0) {
            String ageText = TextFormatter.formatCount(profile.getAge(), AppSettings.isArabicCode(language));
            textViewUserName.setText(textViewUserName.getText().toString());

            textViewUserName.post(new NameLabelUpdater(holder, textViewUserName, ageText, profile));
        }
        TextView textViewJobName = null;
        ConstraintLayout layoutMessageDate = null;
        // Lists 4, 5, 6 and 8 use the big card layout with job, a prefixed bold age, height and
        // weight, the soz image and an identity badge.
        if (listType == 4 || listType == 5 || listType == 6 || listType == 8) {
            // Prefixes the age text with a fixed symbol.
            textViewAge.setText(new StringBuilder("\ud83c\udf82").append(textViewAge.getText()).toString());
            textViewAge.setTypeface(null, Typeface.BOLD);
            textViewJobName = holder.itemView.findViewById(R.id.job);
            layoutMessageDate = holder.itemView.findViewById(R.id.custom_date_layout);

            String jobName = "";
            // A jobCode of 0 or below leaves jobName empty, so the job field is hidden; a positive
            // code indexes itemsJob directly.
            if (profile.jobCode > 0) {
                jobName = itemsJob[profile.jobCode];
            }

            if (!jobName.isEmpty()) {
                textViewJobName.setText(jobName);
            } else {
                textViewJobName.setVisibility(View.GONE);
            }

            // heightCode/weightCode
            if (profile.heightCode > 0) {
                // Example: heightCode 180 and weightCode 75 append a space, a symbol and "180 /
                // 75" (digits formatted per language) to the city text; weight is shown whenever
                // height is positive, even when it is 0.
                String heightWeight = " \ud83d\udccf" + TextFormatter.formatCount(profile.heightCode, AppSettings.isArabicCode(language)) + " / " + TextFormatter.formatCount(profile.weightCode, AppSettings.isArabicCode(language));
                textViewCity.setText(textViewCity.getText() + heightWeight);
            }


            // sozCode
            ImageView imageViewSoz = holder.itemView.findViewById(R.id.soz);
            // sozCode maps through DateHelper to a key and the key to a drawable, which is always
            // made visible in these lists.
            String sozKey = DateHelper.getSozLabel(profile.sozCode);
            int sozImageResource = LocaleTexts.getSozImageResource(sozKey);
            imageViewSoz.setImageResource(sozImageResource);
            imageViewSoz.setVisibility(View.VISIBLE);

            if (profile.identityVerificationCode == 1) { // Kimlik doğrulandı
                holder.itemView.findViewById(R.id.identity_valid).setVisibility(View.VISIBLE);
            }
        }
        // locationCode 1 first paints the fields in the theme colour and bold, then sets the texts
        // to black on an orange background, so the visible result is bold black on orange.
        if (profile.locationCode == 1) {
            textViewUserName.setTextColor(newColor);
            textViewUserName.setTypeface(null, Typeface.BOLD);
            if (listType != 0) {
                textViewAge.setTextColor(newColor);
                textViewAge.setTypeface(null, Typeface.BOLD);
                textViewCity.setTextColor(newColor);
                textViewCity.setTypeface(null, Typeface.BOLD);
                textViewMaritalStatus.setTextColor(newColor);
                textViewMaritalStatus.setTypeface(null, Typeface.BOLD);
            }
            if (listType == 4 || listType == 5 || listType == 6 || listType == 8) {
                textViewJobName.setTextColor(newColor);
                textViewJobName.setTypeface(null, Typeface.BOLD);
            }

            int blackColor = holder.itemView.getResources().getColor(R.color.black);
            int orangeColor = holder.itemView.getResources().getColor(R.color.orange_light4);
            textViewUserName.setTextColor(blackColor);
            textViewUserName.setBackgroundColor(orangeColor);
            if (listType != 0) {
                textViewAge.setBackgroundColor(orangeColor);
                textViewAge.setTextColor(blackColor);
                textViewCity.setBackgroundColor(orangeColor);
                textViewCity.setTextColor(blackColor);
            }
            if (textViewMaritalStatus != null) {
                textViewMaritalStatus.setBackgroundColor(orangeColor);
                textViewMaritalStatus.setTextColor(blackColor);
            }
            // Big cards colour the date's container layout instead of the date text itself.
            if (textViewCreateDate != null) {
                if (layoutMessageDate != null) {
                    layoutMessageDate.setBackgroundColor(orangeColor);
                } else {
                    textViewCreateDate.setBackgroundColor(orangeColor);
                }
                textViewCreateDate.setTextColor(blackColor);
            }

            if (listType != 0) {
                LinearLayout layoutOthersWhiteBg = holder.itemView.findViewById(R.id.others_layout);
                if (layoutOthersWhiteBg != null)
                    layoutOthersWhiteBg.setBackgroundColor(orangeColor);
            }
            if (textViewJobName != null) {
                textViewJobName.setBackgroundColor(orangeColor);
                textViewJobName.setTextColor(blackColor);
            }
        } else {
            // Without locationCode 1 the platinum icon is hidden; with it the icon keeps the
            // visibility it already has.
            imageViewPlatinum.setVisibility(View.GONE);
        }
        // userId
        if (profile.userId == 10) {
            // userId 10 hides the online icon and the detail fields; the onlineState check further
            // down can show the online icon again.
            imageViewOnline.setVisibility(View.GONE);
            if (listType != 0) {
                textViewAge.setVisibility(View.GONE);
                textViewCity.setVisibility(View.GONE);
            }
            if (textViewMaritalStatus != null)
                textViewMaritalStatus.setVisibility(View.GONE);
            if (textViewCreateDate != null)
                textViewCreateDate.setVisibility(View.GONE);
        }
        // userIds 1 and 2 hide the detail fields but leave the online icon to the onlineState
        // check.
        boolean isBot = profile.userId == 1 || profile.userId == 2;
        if (isBot) {
            if (listType != 0) {
                textViewAge.setVisibility(View.GONE);
                textViewCity.setVisibility(View.GONE);
            }
            if (textViewMaritalStatus != null)
                textViewMaritalStatus.setVisibility(View.GONE);
            if (textViewCreateDate != null)
                textViewCreateDate.setVisibility(View.GONE);
        }

        UserProfile user = currentUser;
        if (user != null) {
            // Country 220 compares only city codes, any other country compares only country codes.
            // Example: a profile with countryCode 220 and cityCode 6 matches a current user with
            // cityCode 6; a profile with countryCode 49 matches a user with countryCode 49
            // whatever the cities.
            boolean sameCity = ((profile.countryCode == 220 && profile.cityCode == user.cityCode) || (profile.countryCode != 220 && profile.countryCode == user.countryCode));
            // This runs after the locationCode block, so a same-city profile's username, age,
            // city, marital status and job end in the theme colour even if that block set them
            // black.
            if (sameCity) {
                textViewUserName.setTextColor(newColor);
                textViewUserName.setTypeface(null, Typeface.BOLD);
                if (listType != 0) {
                    textViewAge.setTextColor(newColor);
                    textViewAge.setTypeface(null, Typeface.BOLD);
                    textViewCity.setTextColor(newColor);
                    textViewCity.setTypeface(null, Typeface.BOLD);
                    textViewMaritalStatus.setTextColor(newColor);
                    textViewMaritalStatus.setTypeface(null, Typeface.BOLD);
                }
                if (listType == 4 || listType == 5 || listType == 6 || listType == 8) {
                    textViewJobName.setTextColor(newColor);
                    textViewJobName.setTypeface(null, Typeface.BOLD);
                }
                // Lists other than 0, 3 and 4 set the city's top margin: 4 px in list 9, -5 px
                // otherwise.
                if (listType != 0 && listType != 3 && listType != 4) {
                    ((ViewGroup.MarginLayoutParams) textViewCity.getLayoutParams()).setMargins(0, (listType == 9) ? 4 : -5, 0, 0);
                }
            }
        }

        if (imageViewRead != null) {
            // The read mark is drawn at 60% of its size.
            imageViewRead.setScaleX(0.6f);
            imageViewRead.setScaleY(0.6f);
        }

        switch (listType) {
            case 0:
            case 4: {
                // Lists 0 and 4 never dim the card.
                float alphaLevel = 1f;
                holder.itemView.setAlpha(alphaLevel);
                if (listType == 4) {
                    // The big layout's date container is hidden for list 4.
                    layoutMessageDate.setVisibility(View.GONE);
                }
                // Only the first 10 characters of creationDate are parsed with serverDateFormat,
                // reformatted with displayDateFormat and parsed back by DateHelper; initFormatters
                // runs first so the formatters exist.
                if (profile.locationCode >= 0) {
                    String dateStr = profile.creationDate.substring(0, 10);
                    DateHelper.initFormatters();
                    LocalDate date = DateHelper.parseDate(LocalDate.parse(dateStr, DateHelper.serverDateFormat).format(DateHelper.displayDateFormat));
                    // A null parse gives 0 days, which still shows the badge. Example: created 3
                    // days ago gives 3 and shows it, 4 days ago does not.
                    long days = date == null ? 0L : ChronoUnit.DAYS.between(date, LocalDate.now());

                    // Members who joined within the last three days get the "new" badge
                    if (days <= 3L)
                        holder.itemView.findViewById(R.id.new2).setVisibility(View.VISIBLE);
                }

                // mooCode 0 or below shows no mood. Otherwise the first MoodItem with a matching
                // id supplies the asset mood/<animationName>.json, its scale and an optional top
                // padding; with no match the view is left as it was.
                if (profile.mooCode > 0) {
                    LottieAnimationView lottieAnimationView = holder.itemView.findViewById(R.id.mood);
                    for (MoodItem mood : moods) {
                        if (mood.id == profile.mooCode) {
                            lottieAnimationView.setAnimation(new StringBuilder("mood/").append(mood.animationName).append(".json").toString());

                            lottieAnimationView.setScaleX(mood.scale);
                            lottieAnimationView.setScaleY(mood.scale);
                            lottieAnimationView.playAnimation();
                            lottieAnimationView.setVisibility(View.VISIBLE);

                            if (mood.paddingTop != 0)
                                lottieAnimationView.setPadding(0, mood.paddingTop, 0, 0);
                            break;
                        }
                    }
                }
            }
            break;

            case 1:
            case 5: {
                // The date line is the message_date string, then the last-online time and a
                // trailing space.
                textViewCreateDate.setText(holder.itemView.getContext().getString(R.string.message_date) + profile.getFormattedLastOnlineDateTime() + " ");
                // irdCode 1 means read: full opacity and a read check in the theme's colour. Any
                // other value dims the card to 0.85, with check_unread for 0 and check_unread2
                // otherwise.
                if (profile.irdCode == 1) {
                    holder.itemView.setAlpha(1f);
                    if (AppSettings.themeId == 1)
                        imageViewRead.setImageResource(R.drawable.check_read_red2);
                    else
                        imageViewRead.setImageResource(R.drawable.check_read_green2);
                } else {
                    holder.itemView.setAlpha(0.85f);
                    if (profile.irdCode == 0)
                        imageViewRead.setImageResource(R.drawable.check_unread);
                    else
                        imageViewRead.setImageResource(R.drawable.check_unread2);
                }

                if (imageViewIcon != null) {
                    if (profile.irdCode == 0)
                        imageViewIcon.setAlpha(0.7f);
                    // csd equal to "0" marks a sent message and shows the read mark; otherwise
                    // irdCode 1 gives the received icon and 0 or 2 a blinking new-message icon,
                    // whose alpha is reset to 1 after the 0.7 set just above.
                    if (profile.csd.equals("0")) {
                        imageViewIcon.setImageResource(R.drawable.send_message);
                        imageViewRead.setVisibility(View.VISIBLE);
                    } else if (profile.irdCode == 1) {
                        imageViewIcon.setImageResource(R.drawable.receive_message);
                    } else if (profile.irdCode == 0 || profile.irdCode == 2) {
                        imageViewIcon.setImageResource(R.drawable.new_message);
                        imageViewIcon.setAlpha(1.0f);

                        // Fades from opaque to transparent in 700 ms and back, repeating without
                        // end, so one full blink takes 1.4 s.
                        AlphaAnimation blinkAlpha = new AlphaAnimation(1.0f, 0.0f);
                        blinkAlpha.setDuration(700);
                        blinkAlpha.setInterpolator(new LinearInterpolator());
                        blinkAlpha.setRepeatCount(Animation.INFINITE);
                        blinkAlpha.setRepeatMode(Animation.REVERSE);
                        imageViewIcon.startAnimation(blinkAlpha);
                    }
                }
            }
            break;

            case 2:
            case 6: {
                // Visitor lists use the visitor_date prefix and dim cards whose irdCode is not 1
                // to 0.85.
                textViewCreateDate.setText(holder.itemView.getContext().getString(R.string.visitor_date) + profile.getFormattedLastOnlineDateTime() + " ");
                if (profile.irdCode == 1) {
                    holder.itemView.setAlpha(1f);
                } else {
                    holder.itemView.setAlpha(0.85f);
                }
            }
            break;

            case 3: {
                // Invitations dim cards that are not read further, to 0.7.
                textViewCreateDate.setText(holder.itemView.getContext().getString(R.string.visitor_date) + profile.getFormattedLastOnlineDateTime() + " ");
                if (profile.irdCode == 1) {
                    holder.itemView.setAlpha(1f);
                    if (AppSettings.themeId == 1)
                        imageViewRead.setImageResource(R.drawable.check_read_red2);
                    else
                        imageViewRead.setImageResource(R.drawable.check_read_green2);
                } else {
                    holder.itemView.setAlpha(0.7f);
                    if (profile.irdCode == 0)
                        imageViewRead.setImageResource(R.drawable.check_unread);
                    else
                        imageViewRead.setImageResource(R.drawable.check_unread2);
                }
                // The regex accepts an optional minus sign and decimal part, and the value is
                // truncated to an index into Profession.getAll. Example: "2.7" selects index 2,
                // while "-1" or an index at or past the list size leaves the invitation image and
                // text unchanged.
                if (!profile.csd.isEmpty()) {
                    if (profile.csd.matches("-?\\d+(\\.\\d+)?")) {
                        int professionIndex = (int) Double.parseDouble(profile.csd);
                        if (professionIndex >= 0 && professionIndex < Profession.getAll(holder.itemView.getContext()).size()) {
                            Profession profession = Profession.getAll(holder.itemView.getContext()).get(professionIndex);
                            imageViewInvitation.setImageResource(profession.getIconResource()); // set drawable
                            textViewText.setText(profession.name);
                        }
                        // sessionToken "1" gets the received icon; any other value shows the sent
                        // icon and the read mark.
                        if (profile.sessionToken.equals("1")) {
                            imageViewIcon.setImageResource(R.drawable.receive_message);
                        } else {
                            imageViewIcon.setImageResource(R.drawable.send_message);
                            imageViewRead.setVisibility(View.VISIBLE);
                        }
                        if (profile.irdCode == 0)
                            imageViewIcon.setAlpha(0.7f);
                    }
                }
            }
            break;

            case 7:
            case 8: {
                textViewCreateDate.setText(holder.itemView.getContext().getString(R.string.message_date) + profile.getFormattedLastOnlineDateTime() + " ");
                if (profile.irdCode == 1) {
                    holder.itemView.setAlpha(1f);
                } else {
                    holder.itemView.setAlpha(0.85f);
                }

                // Lists 7 and 8 replace the city text with csd.
                textViewCity.setText(profile.csd);
            }
            break;

            case 9: {
                textViewText.setText(profile.csd);
                // The translate button appears only when UserProfile.isDifferentMatch returns true
                // for the current user and this card's profile; its listener gets the text view to
                // update.
                if (UserProfile.isDifferentMatch(currentUser, holder.profile)) {
                    textViewTranslate.setVisibility(View.VISIBLE);
                    textViewTranslate.setOnClickListener(new TranslateClickListener(holder, profile, textViewTranslate, textViewText));
                } else
                    textViewTranslate.setVisibility(View.GONE);

                textViewComplain.setOnClickListener(new ComplainClickListener(holder, profile));
            }
            break;
        }
        // Runs after every branch has written the date text, so prefix and time are
        // digit-localized together; hidden dates are skipped.
        if (textViewCreateDate != null && textViewCreateDate.getVisibility() == View.VISIBLE) {
            String dateText = textViewCreateDate.getText().toString();
            dateText = TextFormatter.localizeDigits(dateText, AppSettings.isArabicCode(language));
            textViewCreateDate.setText(dateText);
        }
        // onlineState 1 shows the system online presence icon; any other value hides it.
        if (profile.onlineState == 1) {
            imageViewOnline.setImageResource(android.R.drawable.presence_online);
            imageViewOnline.setVisibility(View.VISIBLE);
        } else {
            imageViewOnline.setVisibility(View.GONE);
        }
        // Cleared first so a recycled view does not keep the previous profile's picture.
        imageViewImg.setImageBitmap(null);

        // Apply image
        boolean isLoaded = false;
        if (imageLoader != null) {
            // Only imageViewCode 1 starts a remote load, cached under AppSettings.buildCacheKey;
            // imageSettingsCode 1 uses a fixed host path with a .jpg suffix, any other value
            // appends the key to the small profile URL from AppSettings.
            if (profile.imageViewCode == 1) {
                imageViewImg.setAlpha(1.0f);
                String imageFileName = AppSettings.buildCacheKey(profile);
                if (profile.imageSettingsCode == 1)
                    imageLoader.load("http://images.example/ye/ups/" + imageFileName + ".jpg", imageFileName, imageViewImg, null);
                else
                    imageLoader.load(urlString + imageFileName, imageFileName, imageViewImg, null);

                isLoaded = true;
            }
        }
        // The placeholder from getProfileImageResource is set when no load was started or the view
        // holds no image right after the load call.
        if (!isLoaded || !ImageUtils.hasImage(imageViewImg)) {
            if (!ImageUtils.hasImage(imageViewImg)) {
                int imgRes = UserProfile.getProfileImageResource(listType, profile);
                imageViewImg.setImageResource(imgRes);
            }

            // List 9 fits the placeholder inside the view when there is no remote picture or
            // imageSettingsCode is 0.
            if (listType == 9) {
                if (profile.imageViewCode != 1 || profile.imageSettingsCode == 0)
                    imageViewImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        // imageViewCode 0 dims the picture to 0.4 in lists 0, 1, 2, 3 and 7 and to 0.2 in lists 4,
        // 5, 6 and 8; list 9 leaves it unchanged.
        if (profile.imageViewCode == 0) {
            if (listType == 3)
                imageViewImg.setAlpha(0.4f);
            if (listType == 0 || listType == 1 || listType == 2 || listType == 7)
                imageViewImg.setAlpha(0.4f);
            if (listType == 4 || listType == 5 || listType == 6 || listType == 8)
                imageViewImg.setAlpha(0.2f);
        }
    }

    public @Override
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Invitations for 3, big cards for 4, 5, 6 and 8, posts for 9, the standard card for 1, 2,
        // 7 and any other value; list 0 uses a small card on Android Q and later and a medium one
        // before.
        switch (listType) {
            case 3: {
                view = inflater.inflate(R.layout.cardview_invitations, parent, false);
            }
            break;

            case 0:
            case 4: {
                // View type 0 in lists 0 and 4 becomes an info row spanning all columns of a
                // StaggeredGridLayoutManager; it returns before the flags below are reset.
                if (viewType == 0) {
                    view = inflater.inflate(R.layout.cardview_user_info, parent, false);
                    ViewGroup.LayoutParams p = view.getLayoutParams();
                    if (p instanceof StaggeredGridLayoutManager.LayoutParams)
                        ((StaggeredGridLayoutManager.LayoutParams) p).setFullSpan(true);

                    return new InfoViewHolder(view);
                }
                if (listType == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        view = inflater.inflate(R.layout.cardview_user_small, parent, false);
                    else
                        view = inflater.inflate(R.layout.cardview_user_medium, parent, false);
                } else
                    view = inflater.inflate(R.layout.cardview_user_big, parent, false);
            }
            break;

            case 5:
            case 6:
            case 8: {
                view = inflater.inflate(R.layout.cardview_user_big, parent, false);
            }
            break;

            case 9: {
                view = inflater.inflate(R.layout.cardview_posts, parent, false);
            }
            break;

            default: {
                view = inflater.inflate(R.layout.cardview_user, parent, false);
            }
            break;
        }
        // Each new card holder re-enables the one-time Arabic size increase and re-reads the hide
        // setting, so a changed setting applies from the next created holder on.
        isLayoutAdjusted = false;
        hideMarked = AppSettings.getHbm(parent.getContext()) == 1;
        return new CardViewHolder(view);
    }

    /**
     * Holder for info rows, which only fill the info text view.
     */
    public static final class InfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView infoTextView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            infoTextView = itemView.findViewById(R.id.info);
        }
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on bind and null before it, in which case clicks are ignored.
         */
        public Integer id;
        public UserProfile profile;

        @SuppressLint("ResourceAsColor")
        public CardViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (id == null)
                return;

            // Profile screens get the id under key "id2"; the message screen gets no arguments and
            // relies on the selected profile in the view model.
            Bundle b = new Bundle();
            b.putInt("id2", id);

            // Published before navigating so the destination can read it from the activity-scoped
            // PostViewModel.
            viewModel.selectedUser.setValue(profile);
            switch (listType) {
                case 0:
                case 4:
                case 9:
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_profile, b, null);
                    break;

                case 1:
                case 5:
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_message, null, null);
                    break;

                case 2:
                case 6: {
                    // Opening an unread visitor entry stores a parameter through Scheduler with
                    // code 3 and sets irdCode to 1 locally, so the next bind shows it as read.
                    if (profile.irdCode == 0) {
                        Scheduler.storeParam(3, Integer.toString(id), "");
                        profile.irdCode = 1;
                    }
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_profile, b, null);
                }
                break;

                case 3: {
                    // Invitations are marked read only when sessionToken is "1", using code 4.
                    if (profile.irdCode == 0 && profile.sessionToken.equals("1")) {
                        Scheduler.storeParam(4, Integer.toString(id), "");
                        profile.irdCode = 1;
                    }
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_profile, b, null);
                }
                break;

                case 7:
                case 8: {
                    // Lists 7 and 8 mark unread entries with code 5.
                    if (profile.irdCode == 0) {
                        Scheduler.storeParam(5, Integer.toString(id), "");
                        profile.irdCode = 1;
                    }
                    Navigation.findNavController((MainActivity) view.getContext(), R.id.nav_host_fragment).navigate(R.id.nav_profile, b, null);
                }
                break;

                default:
                    break;
            }
        }
    }

}
