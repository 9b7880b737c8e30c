/*
 * Runs a one-to-one chat screen with the partner held in PostViewModel.selectedUser. onCreateView
 * wires the input, send, attach, translate and full-screen image controls, then posts the first
 * page request. fetchMessages and handleMessagesResponse load pages into
 * MessageViewModel.messages, while the two observers registered in onStart merge live updates from
 * static MessageViewModel LiveData. The message list is shared by the adapter, both observers and
 * the response handler, and each rebuild saves the layout manager state before resetting the
 * adapter and restores it afterwards. Static Scheduler fields (secondaryId, lastMessageTime,
 * forceSend) are set while the conversation is shown and cleared again in onPause and onStop.
 */
package com.norvivio.yarimelma.ui.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiEditText;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.Scheduler;

import j$.time.LocalDateTime;
import j$.time.ZoneId;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoadAdError;
import unnamed.AdRequest;
import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.DateHelper;
import unnamed.DeleteCallback;
import unnamed.DeleteRequest;
import unnamed.DoubleTapListener;
import unnamed.EncounterStore;
import unnamed.HomeFragment;
import unnamed.ImageUploadListener;
import unnamed.ImageUploadRequest;
import unnamed.ImageUtils;
import unnamed.LayoutListener;
import unnamed.LocaleTexts;
import unnamed.MessageAdapter;
import unnamed.MessageItem;
import unnamed.MessageLoadCallback;
import unnamed.MessageTracker;
import unnamed.MessageUtils;
import unnamed.MessageViewModel;
import unnamed.MessagesRequest;
import unnamed.PickImageCallback;
import unnamed.InterstitialAd;
import unnamed.InterstitialAdLoadCallback;
import unnamed.PostViewModel;
import unnamed.ProgressDialogHelper;
import unnamed.ScrollToPositionRunnable;
import unnamed.SendCallback;
import unnamed.SendRequest;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTarget;
import unnamed.TagsCallback;
import unnamed.TagsRequest;
import unnamed.TextFormatter;
import unnamed.ShowcaseListener;
import unnamed.Translator;
import unnamed.UserProfile;
import unnamed.ZoomAttacher;
import com.norvivio.yarimelma.ui.profile.DismissDialogListener;

/**
 * Fields such as currentUser, isRtl, mainActivity and commentDialog are used here but not declared
 * in this class, so they are inherited from HomeFragment.
 */
public class MessageFragment extends HomeFragment {
    public EmojiEditText messageInput;
    public LinearLayout sendLayout;
    public LottieAnimationView sendAnimation;
    /**
     * Static, like attachType, and written together with it by launchImagePicker just before the
     * picker opens, so both hold the values of the most recent pick.
     */
    public static String attachTitle;
    /**
     * Read here only as the rwd parameter of sendMessage, and it starts at 0.
     */
    public int rewardCode = 0;
    /**
     * Counts coded questions of type 7 or 8 seen by parseMessageItem. When it is exactly 1 after a
     * page load or a live merge, it moves to 2 and ensureYoutubeAvailable runs, so that call
     * happens at most once per count of 1.
     */
    public int pendingStep = 0;
    /**
     * Holds the last length limit applied by handleMessagesResponse, either 140 or 240. Checking
     * it keeps the 240 filter from being rebuilt on every response.
     */
    public int maxLength;
    /**
     * Taken from the vrs field of a message response. The attach button refuses to open the picker
     * while this is below 124, and because it starts at 0, attaching is blocked until a response
     * carries vrs.
     */
    public int vrsVersion = 0;
    public ImageView toolbarImage;
    /**
     * Static so that the static fetchMessages and the anonymous listeners can read it.
     * onCreateView sets it from the selected user.
     */
    public static int partnerId;
    public TextView toolbarSubtitle;
    public LinearLayoutManager layoutManager;
    public MessageViewModel messageViewModel;
    public SwipeRefreshLayout swipeRefresh;
    public InterstitialAd interstitialAd;
    /**
     * Static index of the last item of a newly loaded older page. handleMessagesResponse scrolls
     * to one past it, which is the first message that was already on screen.
     */
    public static int lastIndex;
    public LinearLayout attachedLayout;
    public ImageView attachedImage;
    public ImageView fullScreenImage;
    public static int attachType;
    public boolean firstLoad = true;
    public RecyclerView recyclerView;
    public ImageView bottomButton;
    public PostViewModel postViewModel;
    /**
     * Question texts shown by the chat questions menu dialog. They come either from the cached
     * string set or from the list that TagsCallback receives.
     */
    public ArrayList<String> customTags;
    public MessageAdapter adapter;
    /**
     * Kept so that onDestroyView can remove the same listener instance that onCreateView added to
     * the activity root.
     */
    public LayoutListener layoutListener;
    /**
     * Opened by launchImagePicker. The result goes to PickImageCallback, which reads the static
     * attachType and attachTitle.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher;

    /**
     * registerForActivityResult must be called before the fragment is created, so the launcher is
     * registered in the constructor and not in a lifecycle callback.
     */
    public MessageFragment() {
        ActivityResultContracts.StartActivityForResult pickImageContract = new ActivityResultContracts.StartActivityForResult();
        pickImageLauncher = registerForActivityResult(pickImageContract, new PickImageCallback(this));
    }

    /**
     * Runs when MessageViewModel.unreadIds changes. With no unread ids, each message is passed to
     * MessageTracker.processItem again. Otherwise, every message whose number is not marked gets
     * status 1. Either way, the adapter is reattached around a saved scroll state.
     */
    public final Observer<Object> statusObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object value) {
            String status = (String) value;

            // The whole refresh is skipped while MessageAdapter.playerActive is true, because
            // setAdapter below rebinds every row.
            if (isAdded() && !messageViewModel.isEmpty() && !MessageAdapter.playerActive) {
                // Cleared before the pass over the list, so the value reflects only this pass.
                MessageTracker.hasPending = false;

                if (MessageViewModel.unreadIds.getValue() == null || MessageViewModel.unreadIds.getValue().isEmpty()) {
                    //loop to update status of messages
                    for (MessageItem item : messageViewModel.messages) {
                        MessageTracker.processItem(item);
                    }

                } else {
                    // Example: with unread ids marking numbers 7 and 9, messages numbered 5 and 8
                    // get status 1, while messages 7 and 9 keep their current status.
                    for (MessageItem item : messageViewModel.messages) {
                        if (!MessageViewModel.isMarked(item.number)) {
                            item.status = 1;
                        }
                    }

                    //flag the first entry of the partner
                    if (!EncounterStore.entriesEmpty()) {
                        // Only the first encounter entry whose userId equals partnerId gets
                        // irdCode 1, because of the break.
                        for (UserProfile profile : EncounterStore.entries.getValue()) {
                            if (profile.userId == partnerId) {
                                profile.irdCode = 1;
                                break;
                            }
                        }
                    }
                }

                //keep scroll state while the adapter is replaced
                messageViewModel.scrollPosition = layoutManager.onSaveInstanceState();

                // Calling setAdapter again, even with the same adapter, rebinds all rows and
                // resets the scroll. That is why the state is saved above and restored just after.
                if (adapter == null) {
                    adapter = new MessageAdapter(messageViewModel.messages, isRtl, MessageFragment.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.messages = messageViewModel.messages;
                    recyclerView.setAdapter(adapter);
                }

                layoutManager.onRestoreInstanceState(messageViewModel.scrollPosition);
            }
        }
    };

    /**
     * Both LiveData fields are static and are observed with the activity as lifecycle owner, so
     * the observers outlive this fragment's view. listObserver handles the case where the fragment
     * is no longer added. Observing again with the same owner and the same observer instance is
     * ignored by LiveData, so repeated onStart calls do not stack observers.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (getActivity() != null) {
            //Live updates
            MessageViewModel.messageListData.observe(getActivity(), listObserver);
            MessageViewModel.unreadIds.observe(getActivity(), statusObserver);
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        onCreate(savedInstanceState);

        final View view = inflater.inflate(R.layout.fragment_message, container, false);

        setHasOptionsMenu(true);

        // The global layout listener goes on the first child of the activity's content frame, not
        // on this fragment's view. onDestroyView removes it from the same place.
        final View activityRootView = ((ViewGroup) requireActivity().findViewById(android.R.id.content)).getChildAt(0);
        ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(
                    layoutListener = new LayoutListener(activityRootView,MessageFragment.this)
            );
        }

        // messageViewModel is scoped to this fragment, while postViewModel is scoped to the host
        // activity, which is how the partner chosen on another screen reaches this one.
        messageViewModel = new ViewModelProvider(this).get(MessageViewModel.class);

        FragmentActivity hostActivity = requireActivity();
        postViewModel = new ViewModelProvider(hostActivity).get(PostViewModel.class);

        // All setup below depends on a selected user. Without one, the inflated view is returned
        // with no listeners or list attached.
        if (postViewModel.selectedUser.getValue() != null) {
            //for current partner
            messageViewModel.profile = postViewModel.selectedUser.getValue();

            // Scheduler.lastMessageTime gets a 23-character placeholder date, the same length that
            // onResume and handleMessagesResponse require before they store a real message date.
            partnerId = postViewModel.selectedUser.getValue().userId;
            Scheduler.secondaryId = partnerId;
            Scheduler.lastMessageTime = "1900-01-01 00:00:00.000";

            //Toolbar
            String locationTextStr = messageViewModel.profile.countryCode == 220 ?
                    new StringBuilder(", ")
                        .append(getString(R.string.city))
                        .append(": ")
                        .append(LocaleTexts.getCityName(getContext(),messageViewModel.profile.cityCode)).toString() : new StringBuilder(", ")
                        .append(getString(R.string.country))
                        .append(": ")
                        .append(LocaleTexts.getCountryName(getContext(),messageViewModel.profile.countryCode)).toString();

            // Example: username Ali, age 30, and a profile with countryCode 220 give a title like
            // "Ali (Age: 30, City: <city>)". Any other country code puts the country name in place
            // of the city.
            String toolbarTitle = messageViewModel.profile.username + " ("
                        + getString(R.string.age)+": "
                        + TextFormatter.formatCount(messageViewModel.profile.getAge(), isRtl)
                        + locationTextStr +
                    ")";

            setToolbarTitle(toolbarTitle);
            // The subtitle view belongs to the activity toolbar, so onPause blanks it again when
            // this screen goes away.
            toolbarSubtitle = mainActivity.findViewById(R.id.toolbar_subtitle);

            // The jump-to-bottom arrow starts hidden. The scroll listener below shows it whenever
            // the last item is not fully visible.
            bottomButton = view.findViewById(R.id.bottom);
            bottomButton.setVisibility(View.GONE);
            bottomButton.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullScreenImage.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    //scroll to last message if possible
                    if (!messageViewModel.isEmpty()) {
                        recyclerView.scrollToPosition(messageViewModel.messages.size() - 1);
                    }

                    bottomButton.setVisibility(View.GONE);
                }
            });

            //Message input
            messageInput = view.findViewById(R.id.message_text);

            // The input moves when the keyboard opens or closes. A change in its bottom edge hides
            // the arrow, and the list jumps to its last message. Nothing happens while the comment
            // dialog is showing.
            messageInput.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (commentDialog == null || !commentDialog.isShowing()) {
                        if (bottom != oldBottom) {
                            bottomButton.setVisibility(View.GONE);
                        }

                        //scroll to last message if possible
                        if (!messageViewModel.isEmpty()) {
                            recyclerView.scrollToPosition(messageViewModel.messages.size() - 1);
                        }
                    }
                }
            });

            // A user with locationCode 0 gets a 140-character limit at once.
            // handleMessagesResponse sets the limit again after every response.
            if (currentUser.locationCode == 0) {
                messageInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
            }

            // Tapping anywhere in the input row focuses the input and asks for the soft keyboard
            // implicitly.
            View messageLayout = view.findViewById(R.id.layout_message);
            messageLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    messageInput.requestFocus();
                    InputMethodManager keyboard = (InputMethodManager) Objects.requireNonNull(getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                    keyboard.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            //Message send button
            sendAnimation = view.findViewById(R.id.send_message);
            sendLayout = view.findViewById(R.id.send_message_layout);
            // Sending needs either text or an attached image, otherwise a toast is shown. The
            // animation is rewound to 0 so it plays in full on every send.
            sendLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                public void onClick(View view) {
                    fullScreenImage.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    // Computed before sendMessage, which casts the attached drawable to a bitmap
                    // only when this flag is true.
                    boolean imageFlag = ImageUtils.hasImage(attachedImage);

                    if (TextUtils.isEmpty(messageInput.getText()) && !imageFlag) {
                        MessageUtils.showToastFromResource(getContext(), R.string.enter_message,Toast.LENGTH_SHORT);
                        return;
                    }

                    String message = messageInput.getText().toString();
                    sendAnimation.setProgress(0.0F);
                    sendAnimation.playAnimation();
                    sendMessage(message,imageFlag);
                }
            });

            attachedImage = view.findViewById(R.id.attached_file);
            attachedLayout = view.findViewById(R.id.attached_layout);

            View attachLayout = view.findViewById(R.id.attach_layout);
            // Each gate returns after its toast. Gender code E with locationCode 0 is refused for
            // partners other than 1 and 2. Gender code K with those partners is refused when the
            // partner's locationCode is 0, or when fewer than 3 partner messages exist. A
            // vrsVersion below 124 is refused. Only then does the picker open with image type 4
            // and an empty title.
            attachLayout.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fullScreenImage.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    if (currentUser.genderCode.equals("E") && currentUser.locationCode == 0) {
                        //attach feature restricted for silver male users
                        if (partnerId != 1 && partnerId != 2) {
                            MessageUtils.showToastFromResource(getContext(), R.string.enter_attach_platinum,Toast.LENGTH_LONG);
                            return;
                        }
                    }

                    if (currentUser.genderCode.equals("K")) {
                        if ((partnerId != 1 && partnerId != 2)) {
                            if (messageViewModel.profile.locationCode == 0) {
                                MessageUtils.showToastFromResource(getContext(), R.string.enter_attach_female2,Toast.LENGTH_LONG);
                                return;
                            } else {
                                // Counts messages of types 2, 6 and 8 and stops at 3. Example:
                                // types [1, 2, 4, 6, 1] give 2, so the attach is refused.
                                int messageNumber = 0;

                                if (!messageViewModel.isEmpty()) {
                                    for (MessageItem item : messageViewModel.messages) {
                                        if (item.type == 2 || item.type == 6 || item.type == 8) {
                                            messageNumber += 1;

                                            if (messageNumber >= 3) {
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (messageNumber < 3) {
                                    //attach feature needs at least 3 messages from the partner
                                    MessageUtils.showToastFromResource(getContext(), R.string.enter_attach_female,Toast.LENGTH_LONG);
                                    return;
                                }
                            }
                        }
                    }

                    if (vrsVersion < 124) {
                        MessageUtils.showToastFromResource(getContext(), R.string.enter_attach_version,Toast.LENGTH_LONG);
                        return;
                    }

                    String fileText = "";
                    launchImagePicker(4,fileText);
                }
            });

            View fileCancel = view.findViewById(R.id.delete_file);
            // Clears the preview bitmap and hides its row, which is what ImageUtils.hasImage
            // inspects on the next send.
            fileCancel.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachedImage.setImageBitmap(null);
                    attachedLayout.setVisibility(View.GONE);
                }
            });

            // Only theme 0 swaps the send animation and the arrow drawable. Other themes keep what
            // the layout defines.
            if (AppSettings.themeId == 0) {
                //green theme
                sendAnimation.setAnimation("button_send_message_green.json");
                bottomButton.setImageResource(R.drawable.bottom_green);
            }

            //Message translate button
            final LottieAnimationView translateAnim = view.findViewById(R.id.translate_message);
            final LinearLayout translateLayout = view.findViewById(R.id.translate_message_layout);
            // Translation works only on typed text. The callback replaces the whole input with the
            // translated string.
            translateLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    fullScreenImage.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(messageInput.getText())) {
                        MessageUtils.showToastFromResource(getContext(), R.string.enter_message,Toast.LENGTH_SHORT);
                        return;
                    }

                    Translator.translate(
                        getContext(), messageInput.getText().toString(), null, translateAnim, new Translator.TranslateCallback() {
                            @Override
                            @SuppressLint("SetTextI18n")
                            public void onTranslated(String translatedMessage) {
                                messageInput.setText(translatedMessage);
                            }
                        }
                    );
                }
            });

            //Full screen image container
            fullScreenImage = view.findViewById(R.id.full_screen_container);
            // Being focusable in touch mode lets showFullScreenImage move focus here. The key and
            // focus listeners below then close the image when any key is pressed or focus leaves.
            fullScreenImage.setFocusableInTouchMode(true);
            // Returns true for every key, back included, so no key reaches the activity while the
            // image has focus.
            fullScreenImage.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    //hide image container
                    fullScreenImage.setVisibility(View.GONE);
                    swipeRefresh.setVisibility(View.VISIBLE);

                    return true;
                }
            });

            fullScreenImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    //hide image container
                    if (!hasFocus) {
                        fullScreenImage.setVisibility(View.GONE);
                        swipeRefresh.setVisibility(View.VISIBLE);
                    }
                }
            });

            // This empty adapter is not attached to the list here. The observers and
            // handleMessagesResponse fill its messages and attach it.
            this.adapter = new MessageAdapter(new ArrayList<MessageItem>(), isRtl, this);

            // When the two profiles count as a different match, translation is turned on for the
            // adapter and the translate button is shown.
            if (UserProfile.isDifferentMatch(currentUser,postViewModel.selectedUser.getValue())) {
                MessageAdapter.translateEnabled = true;
                translateLayout.setVisibility(View.VISIBLE);

                Context countContext = getContext();
                // A negative AppSettings.translateCount means it has not been read yet, so it is
                // loaded from the stored message_translate_count.
                if (AppSettings.translateCount < 0 && Analytics.getInstance(countContext) != null) {
                    AppSettings.translateCount = Analytics.getInt("message_translate_count");
                }

                // The hint toast appears only while the count is below 2. Example: a stored 0
                // shows the toast and stores 1, the next visit shows it and stores 2, and later
                // visits skip it.
                if (AppSettings.translateCount < 2) {
                    //show info for taps
                    if (UserProfile.loadCurrent(getContext()).genderCode.equals("K")) {
                        MessageUtils.showToastFromResource(view.getContext(),R.string.diff_country_message,Toast.LENGTH_LONG);
                    } else {
                        MessageUtils.showToastFromResource(view.getContext(),R.string.diff_country_message_male,Toast.LENGTH_LONG);
                    }

                    Context saveContext = getContext();
                    Context loadContext = getContext();
                    if (AppSettings.translateCount < 0 && Analytics.getInstance(loadContext) != null) {
                        AppSettings.translateCount = Analytics.getInt("message_translate_count");
                    }

                    // Pre-increment, so the value stored is the count that includes this showing.
                    int translateCount = ++AppSettings.translateCount;
                    if (Analytics.getInstance(saveContext) != null) {
                        Analytics.setInt(translateCount, "message_translate_count", "custom");
                    }
                }
            } else {
                MessageAdapter.translateEnabled = false;
                translateLayout.setVisibility(View.GONE);
            }

            //Hide controls for archived messages
            MessageAdapter.archiveMode = partnerId == 10;

            this.recyclerView = view.findViewById(R.id.recycler_view);

            RecyclerView messageList = this.recyclerView;
            // A view cache of 200 items keeps bound rows around while scrolling long
            // conversations.
            messageList.setHasFixedSize(true);
            messageList.setItemViewCacheSize(200);
            messageList.setDrawingCacheEnabled(true);
            messageList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
            messageList.setNestedScrollingEnabled(false);
            messageList.setItemAnimator(new DefaultItemAnimator());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            // The list starts stacked from the top. Once it can scroll further down, onScrolled
            // switches to stacking from the end. The switch is posted so it runs after the current
            // scroll pass rather than inside it.
            linearLayoutManager.setStackFromEnd(false);
            this.layoutManager = linearLayoutManager;

            this.recyclerView.setLayoutManager(this.layoutManager);

            //show the bottom button while the last item is not visible
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                    LinearLayoutManager manager = MessageFragment.this.layoutManager;
                    int lastIndex = manager.findLastCompletelyVisibleItemPosition();

                    if (lastIndex >= MessageFragment.this.layoutManager.getItemCount() - 1) {
                        MessageFragment.this.bottomButton.setVisibility(View.GONE);
                    } else {
                        MessageFragment.this.bottomButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onScrolled(RecyclerView scrollView, int dx, int dy) {
                    if (scrollView.canScrollVertically(1) && !layoutManager.getStackFromEnd()) {
                        scrollView.post(new Runnable() {
                            public final void run() {
                                layoutManager.setStackFromEnd(true);
                            }
                        });
                    }
                }
            });

            // Pulling down asks for older messages in mode mib, which fetchMessages bounds by the
            // date of the oldest loaded message.
            SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    //Get older messages
                    MessageFragment.fetchMessages(MessageFragment.this, "mib");
                }
            };

            this.swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
            this.swipeRefresh.setOnRefreshListener(refreshListener);
            this.swipeRefresh.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));

            // The first load is posted until after the view is attached, and it is skipped if a
            // refresh is already running.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    if (MessageFragment.this.swipeRefresh.isRefreshing()) {
                        return;
                    }

                    MessageFragment.fetchMessages(MessageFragment.this, "mi");
                }
            });

            // Called before Analytics.context is read on the next line. The question texts are
            // cached under key cq in the custom_deletable preferences.
            Analytics.getInstance(getContext());
            Set<String> tags = Analytics.context.getSharedPreferences("custom_deletable", Context.MODE_PRIVATE).getStringSet("cq", null);

            if (tags != null) {
                customTags = new ArrayList<>(tags);
            } else {
                ArrayList<String> offlineTags = new ArrayList<>();

                HashMap<String, String> params = new HashMap<>();
                params.put("id", Integer.toString(currentUser.userId));
                params.put("s", currentUser.sessionToken);
                params.put("gnd", currentUser.genderCode);

                // customTags points to the same list handed to TagsCallback. The menu dialog shows
                // whatever that callback puts there, and the list is empty until the response
                // arrives.
                TagsRequest stringRequest = new TagsRequest(MessageFragment.this,params);
                TagsCallback tagsCallback = new TagsCallback(MessageFragment.this,offlineTags);

                ApiClient.getInstance().send(stringRequest,tagsCallback);

                customTags = offlineTags;
            }

            String hintMessage = "";
            // A partner with locationCode 1 gets the licenced_user hint. Otherwise, for partners
            // other than 1 and 2, and only when the current user's locationCode is not 1, a hint
            // combining enter_message and no_contact is set. A later mh2 field from the server
            // replaces either hint.
            if (postViewModel.selectedUser.getValue().locationCode == 1) {
                messageInput.setHint(R.string.licenced_user);
            } else if (partnerId != 1 && partnerId != 2 && currentUser.locationCode != 1) {
                hintMessage = getString(R.string.enter_message) + " " + getString(R.string.no_contact);

                messageInput.setHint(hintMessage);
            }

            // Status A keeps sending enabled unless businessCode is 1. Status D, and any other
            // status such as I, disables the send button and shows a toast.
            switch (messageViewModel.profile.status) {
                case "A":
                    if (messageViewModel.profile.businessCode == 1) {
                        MessageUtils.showToastFromResource(view.getContext(),R.string.block_user_message2,Toast.LENGTH_LONG);
                        sendLayout.setEnabled(false);
                    }
                    break;
                case "D":
                    MessageUtils.showToastFromResource(view.getContext(),R.string.freeze_user_message,Toast.LENGTH_LONG);
                    sendLayout.setEnabled(false);
                    break;
                default:
                    MessageUtils.showToastFromResource(view.getContext(),R.string.invalid_user_message,Toast.LENGTH_LONG);
                    sendLayout.setEnabled(false);
                    break;
            }

            if (partnerId == 10) {
                view.findViewById(R.id.layout_message).setVisibility(View.GONE);
            } else {
                ImageView birdAnimation = view.findViewById(R.id.anim);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // nextInt(3) returns 0, 1 or 2, so the bike animation plays on about one
                    // screen open in three, and only on API 26 and later.
                    int randomValue = new Random().nextInt(3);
                    if (randomValue == 1) {
                        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.bike_translate);
                        birdAnimation.setImageResource(R.drawable.couple_bike);
                        birdAnimation.startAnimation(animation);
                    }
                }
            }

            //interstitial ad
            if (currentUser.locationCode != 1 && currentUser.genderCode.equals("E")) {
                final AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adOptions = builder.build();
                InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd data) {
                        interstitialAd = data;
                    }
                };

                InterstitialAd.load(getContext(),"ca-app-pub-0000000000000000/0000000000", adOptions, callback);
            }

            // A negative messageRunCount means it has not been loaded yet. If it is still negative
            // after loading, the guide below runs, and the count is then set to 0 so the guide
            // does not run again.
            Context runContext = view.getContext();
            if (AppSettings.messageRunCount < 0 && Analytics.getInstance(runContext) != null) {
                AppSettings.messageRunCount = Analytics.getInt("message_run_count");
            }

            if (AppSettings.messageRunCount < 0) {
                //run count based guide
                translateLayout.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

                Rect rect;
                // The second target is a fixed band from y 100 to 200. In RTL it spans x 0 to 200.
                // Otherwise it is the rightmost 100 pixels, for example (980, 100, 1080, 200) on a
                // 1080-pixel-wide screen.
                if (isRtl) {
                    rect = new Rect(0, 100, 200, 200);
                } else {
                    int widthPixels = displayMetrics.widthPixels;
                    rect = new Rect(widthPixels - 100, 100, widthPixels, 200);
                }

                // The sequence shows the translate button first and then the rectangle, in array
                // order.
                TapTargetSequence builder = new TapTargetSequence(requireActivity());

                TapTarget[] showcaseTargets = new TapTarget[2];

                //on view
                String translateTitle = getString(R.string.translate_showcase_title);
                String translateDesc = getString(R.string.translate_showcase_desc);
                TapTarget viewTarget = TapTarget.forView(translateAnim, translateTitle, translateDesc);
                viewTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
                viewTarget.targetCircleColor(R.color.white);
                viewTarget.titleTextSize(20);
                viewTarget.descriptionTextSize(18);
                viewTarget.titleTextColor(R.color.white);
                viewTarget.descriptionTextColor(R.color.white);
                viewTarget.dimColor(R.color.black);
                viewTarget.drawShadow(true);
                viewTarget.cancelable(true);
                viewTarget.tintTarget(false);
                viewTarget.transparentTarget(true);
                viewTarget.targetRadius(60);
                showcaseTargets[0] = viewTarget;

                //on rect
                TapTarget rectTarget = TapTarget.forBounds(
                        rect,
                        getString(R.string.search_help_showcase_title),
                        getString(R.string.search_help_showcase_desc));
                rectTarget.outerCircleColor(AppSettings.getPrimaryColorId(requireActivity()));
                rectTarget.targetCircleColor(R.color.white);
                rectTarget.titleTextSize(20);
                rectTarget.descriptionTextSize(18);
                rectTarget.titleTextColor(R.color.white);
                rectTarget.descriptionTextColor(R.color.white);
                rectTarget.dimColor(R.color.black);
                rectTarget.drawShadow(true);
                rectTarget.cancelable(true);
                rectTarget.tintTarget(false);
                rectTarget.transparentTarget(true);
                rectTarget.targetRadius(80);
                showcaseTargets[1] = rectTarget;

                builder.targets(showcaseTargets);
                builder.listener(new ShowcaseListener());
                builder.start();

                //reset count
                Context resetContext = view.getContext();
                // Both the in-memory count and the stored message_run_count become 0, so the
                // negative check above fails on later visits.
                AppSettings.messageRunCount = 0;
                if (Analytics.getInstance(resetContext) != null) {
                    Analytics.setInt(0, "message_run_count", "custom");
                }
            }
        }

        return view;
    }

    /**
     * Paired with onResume, which shows the toolbar image again and sets the tracked message date
     * again.
     */
    @Override
    public final void onPause() {
        super.onPause();

        if (toolbarImage != null) {
            //hide partner image in toolbar
            toolbarImage.setVisibility(View.GONE);
            // toolbarImage is set only in onResume, so this branch runs only after a resume with a
            // selected user.
            toolbarSubtitle.setText("");
        }

        //stop tracking the conversation
        Scheduler.lastMessageTime = "";
        Scheduler.forceSend = false;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onResume() {
        super.onResume();

        //Toolbar partner image
        if (postViewModel.selectedUser != null && postViewModel.selectedUser.getValue() != null) {
            // Uses the shared selected user, not messageViewModel.profile, for the photo and the
            // height and weight. The online state, status and marital status come from
            // messageViewModel.profile.
            UserProfile profile = postViewModel.selectedUser.getValue();

            //Partner photo
            String profileFileName = AppSettings.buildCacheKey(profile);

            //Toolbar partner image container
            toolbarImage = getActivity().findViewById(R.id.toolbar_image);
            toolbarImage.setVisibility(View.VISIBLE);
            toolbarImage.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageFragment partnerFragment = MessageFragment.this;
                    partnerFragment.showFullScreenImage(partnerFragment.toolbarImage);
                }
            });

            //no partner info for support and archive accounts
            if (!(profile.userId == 1 || profile.userId == 2) && !(profile.userId == 10)) {
                // maritalStatus is used as an index into this array, so it must be within the
                // array's range for the profile's gender code.
                String[] maritalStatusItems = LocaleTexts.getMaritalStatuses(getContext(), profile.genderCode);

                // Example: an online partner with status D, a marital status label such as Single,
                // and height 180 with weight 75 give a subtitle like "Online, <frozen text>,
                // <marital label>: Single, <height/weight label>: 180/75".
                String infoMessage = getString(messageViewModel.profile.onlineState == 1 ? R.string.online : R.string.offline);

                switch (messageViewModel.profile.status) {
                    case "I":
                        infoMessage = new StringBuilder(infoMessage).append(", ").
                            append(getString(R.string.invalid_user_message)).toString();
                        break;
                    case "D":
                        infoMessage = new StringBuilder(infoMessage).append(", ").
                            append(getString(R.string.freeze_user_message)).toString();
                        break;
                }

                String toolbarInfo = new StringBuilder(infoMessage).append(", ")
                    .append(getString(R.string.marriage_status))
                    .append(": ")
                    .append(maritalStatusItems[messageViewModel.profile.maritalStatus])
                    .append(", ")
                    .append(getString(R.string.length_weight).replace(" ", ""))
                    .append(": ")
                    .append(TextFormatter.formatCount(profile.heightCode, isRtl))
                    .append("/")
                    .append(TextFormatter.formatCount(profile.weightCode, isRtl)).toString();

                //toolbar partner info
                if (toolbarSubtitle != null && !toolbarInfo.isEmpty()) {
                    toolbarSubtitle.setText(toolbarInfo);
                    MessageUtils.configureMarquee(toolbarInfo, toolbarSubtitle, (Toolbar) getActivity().findViewById(R.id.toolbar));
                }
            }

            //clear image before loading the partner photo
            toolbarImage.setImageBitmap(null);

            // A photo loads only when imageViewCode is 1. imageSettingsCode 1 selects the photo host, and
            // anything else uses the base URL for the current user.
            if (profile.imageViewCode == 1 && getImageLoader() != null) {
                if (profile.imageSettingsCode == 1) {
                    //load partner image
                    getImageLoader().load("http://photos.example/ye/ups/" + profileFileName + ".jpg", profileFileName, toolbarImage, null);
                } else {
                    //load partner screenshot
                    getImageLoader().load(AppSettings.getProfileUrl(currentUser) + profileFileName, profileFileName, toolbarImage, null);
                }
            }
        }

        //track the date of the last message
        if (!messageViewModel.isEmpty()) {
            // Only a date of exactly 23 characters is stored, the same length as the placeholder
            // date set elsewhere, so a shorter or empty date leaves the tracked time as it was.
            String dateStr = messageViewModel.messages.get(messageViewModel.messages.size() - 1).date;

            if (dateStr.length() == 23) {
                Scheduler.secondaryId = partnerId;
                Scheduler.lastMessageTime = dateStr;
            }
        }
    }

    /**
     * Clears the same Scheduler fields as onPause, for the case where the fragment stops without a
     * resume in between.
     */
    @Override
    public final void onStop() {
        super.onStop();

        //stop tracking the conversation
        Scheduler.lastMessageTime = "";
        Scheduler.forceSend = false;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The activity's root outlives this view, so the keyboard listener that onCreateView added goes here.
        ((ViewGroup) requireActivity().findViewById(android.R.id.content)).getChildAt(0).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Static and driven through the fragment argument. The refresh spinner starts here and the
     * request carries requestMode to MessageLoadCallback. mi asks for the newest page, and mib
     * adds bmt to ask for messages older than the oldest loaded one.
     */
    public static void fetchMessages(final MessageFragment fragment,final String requestMode) {
        fragment.swipeRefresh.setRefreshing(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(currentUser.userId));
        params.put("s", currentUser.sessionToken);
        params.put("id2", Integer.toString(partnerId));

        //older message id
        if (requestMode.equals("mib") && !fragment.messageViewModel.isEmpty()) {
            // Skips a leading date header, type 4, so bmt is a real message date. Example: [header
            // "12 May", message dated 2024-05-12 09:00...] sends the message's date. A list
            // holding only a header sends the header's own date.
            if (fragment.messageViewModel.messages.get(0).type == 4 && fragment.messageViewModel.messages.size() > 1) {
                params.put("bmt", fragment.messageViewModel.messages.get(1).date);
            } else {
                params.put("bmt", fragment.messageViewModel.messages.get(0).date);
            }
        }

        MessagesRequest stringRequest = new MessagesRequest(fragment,params);
        MessageLoadCallback messagesCallback = new MessageLoadCallback(fragment,requestMode);
        ApiClient.getInstance().send(stringRequest,messagesCallback);
    }

    /**
     * Shows the progress dialog before sending. The request carries the encoded bitmap as ii and
     * the imageType as imt, and the result goes to ImageUploadListener.
     */
    public final void uploadImage(Bitmap photoBitmap, int imageType) {
        ProgressDialogHelper.show(getContext());

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(currentUser.userId));
        params.put("s", currentUser.sessionToken);
        params.put("lng", AppSettings.getLanguage(getContext()));
        params.put("imt", Integer.toString(imageType));
        params.put("ii", ImageUtils.encodeBitmap(photoBitmap));

        ImageUploadRequest stringRequest = new ImageUploadRequest(params);
        ImageUploadListener uploadListener = new ImageUploadListener(MessageFragment.this);
        ApiClient.getInstance().send(stringRequest,uploadListener);
    }

    /**
     * Field e marks an error. On success, mi is rebuilt into MessageItems with date headers and
     * either prepended (mode mib) or used as the whole list (modes mi and ms). Afterward, the
     * length filter, read marks, Scheduler tracking and the pendingStep follow-up are updated
     * whatever the outcome.
     */
    public final void handleMessagesResponse(String mode,JSONObject jsonResponse) throws JSONException {
        boolean hasError = jsonResponse.getBoolean("e");

        //set when a partner message was marked as read
        boolean markMessages = false;

        if (!hasError) {
            if (jsonResponse.has("mi")) {
                JSONArray itemsArray = jsonResponse.getJSONArray("mi");
                ArrayList<MessageItem> messages = new ArrayList<>();

                String oldDate = "";
                String newDate;

                // JSONArray.isNull returns true for an index past the end, so an empty array skips
                // the loop and yields an empty list.
                if (!itemsArray.isNull(0)) {
                    int length = itemsArray.length();

                    for (int index = 0; index < length; index++) {
                        JSONObject itemObject = itemsArray.getJSONObject(index);

                        newDate = itemObject.getString("dat");
                        String text = itemObject.getString("txt");
                        int sorCode = itemObject.getInt("sor");

                        //Group messages by date
                        String formattedDate;

                        if (newDate != null && !newDate.isEmpty()) {
                            DateHelper.initFormatters();

                            // On a device whose zone is Europe/Istanbul, the server time is only
                            // reformatted. Any other zone goes through
                            // DateHelper.convertToLocalZone first.
                            if (ZoneId.systemDefault().equals(ZoneId.of("Europe/Istanbul"))) {
                                formattedDate = LocalDateTime.parse(newDate, DateHelper.serverDateTimeFormat).format(DateHelper.displayDateFormat);
                            } else {
                                formattedDate = DateHelper.convertToLocalZone(newDate, DateHelper.serverDateTimeFormat, DateHelper.displayDateFormat);
                            }
                        } else {
                            formattedDate = "";
                        }

                        // A type 4 header is inserted whenever the display date changes. Example:
                        // messages on 12, 12 and 13 May give header, m1, m2, header, m3. The
                        // header also carries the text of the message that starts its group.
                        if (!oldDate.equals(formattedDate)) {
                            MessageItem dateItem = new MessageItem(4, 0, text,formattedDate);
                            messages.add(dateItem);
                            oldDate = formattedDate;
                        }

                        String messageDate = itemObject.getString("dat");
                        int ird = itemObject.getInt("ird");

                        MessageItem messageItem = new MessageItem(sorCode,ird,text, messageDate);

                        if (itemObject.has("usn")) {
                            messageItem.userName = itemObject.getString("usn");
                        }

                        // num is copied only when TextFormatter.isNumeric accepts its string form,
                        // so a non-numeric num leaves the item's number unchanged.
                        if (itemObject.has("num")) {
                            if (TextFormatter.isNumeric(itemObject.getString("num"))) {
                                messageItem.number = itemObject.getInt("num");
                            }
                        }

                        if (mode.equals("mib")) {
                        }

                        // A plain message is always kept. A message starting with a pipe is kept
                        // only if parseMessageItem accepts it and rewrites its type.
                        if (!text.startsWith("|") || parseMessageItem(messageItem)) {
                            messages.add(messageItem);
                        }
                    }
                }

                if (mode.equals("mib") && !this.messageViewModel.isEmpty()) {
                    //drop the older header that repeats the date of the last loaded one
                    Iterator<MessageItem> iterator = this.messageViewModel.messages.iterator();

                    while (iterator.hasNext()) {
                        MessageItem messageItem = iterator.next();

                        if (messageItem.type == 4) {
                            if (oldDate.equals(messageItem.date)) {
                                iterator.remove();
                            }

                            oldDate = messageItem.date;
                        }
                    }

                    // Example: a page of 20 items sets lastIndex to 19, and the posted scroll then
                    // targets 20, the first item that was already loaded.
                    if (messages.size() > 0) {
                        //scroll position when loading older messages
                        this.lastIndex = messages.size() - 1;
                    }

                    // The older page goes first and the existing messages follow, so indexes of
                    // already loaded items shift by the page size.
                    messages.addAll(this.messageViewModel.messages);
                    this.messageViewModel.scrollPosition = this.layoutManager.onSaveInstanceState();

                    MessageViewModel model = this.messageViewModel;
                    // The list reference is swapped under the model's lock, matching the other
                    // places that replace model.messages.
                    synchronized (model) {
                        model.messages = messages;
                    }

                    adapter.messages = messages;
                    this.recyclerView.setAdapter(adapter);

                    this.layoutManager.onRestoreInstanceState(this.messageViewModel.scrollPosition);

                    //scroll to position after loading
                    int lastIndex = this.lastIndex + 1;
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollToPositionRunnable(MessageFragment.this, lastIndex), 0L);
                }

                // For mi and ms the page replaces the whole list. Only mi marks the partner's
                // messages as read and recomputes the pending flag.
                if (mode.equals("mi") || mode.equals("ms")) {
                    int lastIndex;

                    if (messages.size() != 0) {
                        lastIndex = messages.size() - 1;

                        if (mode.equals("mi")) {
                            MessageTracker.hasPending = false;

                            //Mark messages from the partner as read
                            for (MessageItem item : messages) {
                                // Partner messages (types 2, 6 and 8) not yet at status 1 become
                                // 1, and a Scheduler param keyed partnerId_date is stored for
                                // each. Example: partner 15 and date 2024-05-12 10:00:00.000 give
                                // key 15_2024-05-12 10:00:00.000.
                                if ((item.type == 2 || item.type == 6 || item.type == 8) && (item.status != 1)) {
                                    item.status = 1;

                                    //cancel notification
                                    Scheduler.storeParam(1, partnerId + "_" + item.date, item.date);
                                    markMessages = true;
                                }

                                // Own messages (types 1, 5 and 7) not at status 1 set the pending
                                // flag, which the block below checks.
                                if (item.type == 1 || item.type == 5 || item.type == 7) {
                                    if (item.status != 1) {
                                        //messages still not seen
                                        MessageTracker.hasPending = true;
                                    }
                                }
                            }

                            // The encounter entry is flagged only when the newest message is the
                            // partner's and none of the user's own messages are pending.
                            if (messages.get(lastIndex).type == 2 || messages.get(lastIndex).type == 6 || messages.get(lastIndex).type == 8) {
                                if (!MessageTracker.hasPending) {
                                    //flag the first entry of the partner
                                    if (!EncounterStore.entriesEmpty()) {
                                        for (UserProfile profile : EncounterStore.entries.getValue()) {
                                            if (profile.userId == partnerId) {
                                                profile.irdCode = 1;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        lastIndex = 0;
                    }

                    // Tracking restarts from the placeholder date and no forced send. A real last
                    // date replaces the placeholder only when it is 23 characters long.
                    Scheduler.secondaryId = this.partnerId;
                    Scheduler.lastMessageTime = "1900-01-01 00:00:00.000";
                    Scheduler.forceSend = false;

                    if (messages.size() != 0) {
                        //track the date of the last message
                        String messageDate = messages.get(lastIndex).date;

                        if (messageDate.length() == 23) {
                            Scheduler.lastMessageTime = messageDate;

                            if (getContext() != null) {
                                long reminderInterval = AppSettings.getJb(getContext());

                                // forceSend turns on when the last message is no older than twice
                                // the interval from AppSettings.getJb. Example: an interval of
                                // 60000 ms allows up to 120000 ms.
                                if ((DateHelper.elapsedMillis(messageDate) <= reminderInterval * 2L)) {
                                    Scheduler.forceSend = true;
                                }
                            }
                        }
                    }

                    MainActivity mainActivity = this.mainActivity;

                    if (mainActivity != null && markMessages) {
                        // Runs only when this response marked some partner message as read.
                        mainActivity.updateSubtitle("",true);
                    }

                    MessageViewModel model = this.messageViewModel;
                    synchronized (model) {
                        model.messages = messages;
                    }

                    this.adapter.messages = messages;
                    this.recyclerView.setAdapter(adapter);
                }
            } else {
                // An empty older page, where mi is absent, scrolls to the top.
                if (mode.equals("mib")) {
                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollToPositionRunnable(MessageFragment.this, 0), 0L);
                }
            }

            //load version information if any
            if (jsonResponse.has("vrs")) {
                this.vrsVersion = jsonResponse.getInt("vrs");
            }

            //load partner specific help message
            if (jsonResponse.has("mh2")) {
                messageInput.setHint(jsonResponse.getString("mh2"));
            }
        } else {
            // On an error the list is detached, so nothing is shown, and the server text em is
            // shown as a toast when present.
            recyclerView.setAdapter(null);

            if (jsonResponse.has("em") && getContext() != null) {
                MessageUtils.showToast(Toast.LENGTH_LONG,getContext(),jsonResponse.getString("em"));
            }
        }

        //check whether the partner has replied
        boolean chatExist = false;

        // Scans the model's current list, which already includes this response on success.
        if (!messageViewModel.isEmpty()) {
            for (MessageItem item : messageViewModel.messages) {
                int type = item.type;

                if (type == 2 || type == 6 || type == 8) {
                    chatExist = true;
                    break;
                }
            }
        }

        // Until a partner message (type 2, 6 or 8) exists, input stays at 140 characters. After
        // that, only the isSilverUser case raises it to 240. Otherwise the existing filter and
        // maxLength stay as they are.
        if (!chatExist) {
            //140 characters until the partner has replied
            messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
            maxLength = 140;
        } else {
            boolean isSilverUser = false;

            // The && binds before ||, so gender code K alone sets the flag. locationCode 1 sets it
            // only when a context is available.
            if (getContext() != null && currentUser.locationCode == 1 || currentUser.genderCode.equals("K")) {
                isSilverUser = true;
            }

            if (isSilverUser) {
                if (maxLength != 240) {
                    messageInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(240)});
                    maxLength = 240;
                }
            }
        }

        // Marking messages read sets Scheduler.syncDue and sends stats at once with code 0.
        if (markMessages) {
            Scheduler.syncDue = true;
            Scheduler.sendStats(this.getContext(), 0);
        }

        if (this.pendingStep == 1) {
            pendingStep += 1;

            ensureYoutubeAvailable();
        }
    }

    /**
     * Copies the drawable of the given view rather than reloading it, hides the list and takes
     * focus, so the key and focus listeners set in onCreateView can close it. Zoom and double tap
     * are attached on every call. The return value is always true.
     */
    public final Boolean showFullScreenImage(ImageView imageView) {
        fullScreenImage.setImageDrawable(imageView.getDrawable());
        fullScreenImage.setVisibility(View.VISIBLE);

        fullScreenImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        fullScreenImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        fullScreenImage.setAdjustViewBounds(false);
        fullScreenImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        swipeRefresh.setVisibility(View.GONE);
        fullScreenImage.requestFocus();

        ZoomAttacher attacher = new ZoomAttacher(fullScreenImage);
        DoubleTapListener listener = new DoubleTapListener(MessageFragment.this);
        attacher.detector.setOnDoubleTapListener(listener);
        attacher.update();

        return true;
    }

    /**
     * The send button stays disabled and the spinner runs until SendCallback handles the reply. It
     * receives the original text and the image flag.
     */
    public final void sendMessage(String message, Boolean withImage) {
        sendLayout.setEnabled(false);
        swipeRefresh.setRefreshing(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(currentUser.userId));
        params.put("s", currentUser.sessionToken);
        params.put("id2", Integer.toString(partnerId));
        params.put("rwd", Integer.toString(rewardCode));
        params.put("mi", message);
        params.put("vrs", Integer.toString(AppSettings.getVrs(getContext())));

        if (withImage) {
            // When withImage is true, the attached drawable must be a BitmapDrawable, or the cast
            // throws. The send button passes true only after ImageUtils.hasImage, and the
            // questions dialog always passes false.
            Bitmap bitmap = ((BitmapDrawable) attachedImage.getDrawable()).getBitmap();

            if (bitmap != null) {
                params.put("msi", ImageUtils.encodeBitmap(bitmap));
            }
        }

        ApiClient.getInstance().send(new SendRequest(this, params), new SendCallback(this, message, withImage));
    }

    public final Boolean parseMessageItem(MessageItem item) {
        //coded message: |type|text|info|status|extra
        String[] messageValues = item.text.split("\\|",6);

        if (messageValues.length < 4) {
            //cancel if not proper format
            return false;
        }

        if (!TextFormatter.isNumeric(messageValues[1])) {
            //cancel if the type is not a number
            return false;

        }

        // isNumeric is checked first, but any value that parseInt still rejects, such as one
        // beyond int range, also rejects the item.
        int questionType;
        try {
            questionType = Integer.parseInt(messageValues[1]);
        } catch (NumberFormatException e) {
            //cancel if the type is not a number
            return false;
        }

        // Question type -22 maps partner messages (type 2) to 8 and all others to 7. Every other
        // question type maps 2 to 6 and all others to 5. Example: an own message "|3|..." becomes
        // type 5.
        if (questionType == -22) {
            if (item.type == 2) {
                item.type = 8;
            } else {
                item.type = 7;
            }
        } else {
            if (item.type == 2) {
                item.type = 6;
            } else {
                item.type = 5;
            }
        }

        //preserve step for multiple questions
        if (item.type == 8 || item.type == 7) {
            this.pendingStep += 1;
        }

        //add question info
        item.questionType = questionType;

        //set message as question text
        item.text = messageValues[2];

        item.info = messageValues[3];
        // supportChat is true only for partners 1 and 2.
        item.supportChat = partnerId == 1 || partnerId == 2;

        // Index 5 exists only when the text has six parts, meaning at least five pipes.
        if (messageValues.length > 5) {
            item.extraInfo = messageValues[5];
        }

        // For question types 1 and 2 with a numeric status part, 0 replaces the text only for type
        // 1, using the formatted age. 1 and 2 replace it with fixed strings. Any other number
        // keeps the text but is still stored as confirmStatus. Example: "|1|q|i|0" shows the
        // not-verified text and sets confirmStatus 0.
        if (questionType == 1 || questionType == 2) {
            if (messageValues.length > 4 && TextFormatter.isNumeric(messageValues[4]) && getContext() != null) {
                switch (messageValues[4]) {
                    case "0":
                        //not verified
                        if (item.questionType == 1) {
                            item.text = new MessageFormat(getString(R.string.identity_not_verified)).format(new Object[]{TextFormatter.formatCount(UserProfile.reduceDigit(currentUser.getAge()), isRtl)});
                        }

                        break;
                    case "1":
                        //verified
                        item.text = getString(R.string.identity_verified2);
                        break;
                    case "2":
                        // waiting confirmation
                        item.text = getString(R.string.identity_confirm_wait2);
                        break;
                }

                //send status code
                try {
                    item.confirmStatus = Integer.parseInt(messageValues[4]);
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * AppSettings.pickingImage is raised before the chooser opens. The type and title are stored
     * statically for PickImageCallback. The intent asks for any image MIME type through a system
     * chooser.
     */
    public final void launchImagePicker(int imageType,String fileTitle) {
        //mark that an image is being picked
        AppSettings.pickingImage = true;

        attachType = imageType;
        attachTitle = fileTitle;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        this.pickImageLauncher.launch(Intent.createChooser(intent, this.getString(R.string.choose_picture)));
    }

    /**
     * Merges live items only when the newest item in the static list came from the partner (type
     * 2, 6 or 8). Items are matched by exact date string, so a live item with the same date as a
     * loaded one is dropped. Example: existing d1 to d5 plus live d5 and d6 appends only d6.
     */
    public final Observer<Object> listObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object value) {
            ArrayList listData = (ArrayList) value;

            if (isAdded()) {
                if (MessageViewModel.messageListData.getValue() != null && MessageViewModel.messageListData.getValue().size() != 0) {
                    int lastIndex = MessageViewModel.messageListData.getValue().size()-1;
                    int messageCode = MessageViewModel.messageListData.getValue().get(lastIndex).type;

                    //only messages received from the partner are merged
                    if (messageCode == 2 || messageCode == 6 || messageCode == 8) {
                        // Gives the model a fresh list when it is empty, so the add calls below
                        // have a list to append to.
                        if (messageViewModel.isEmpty()) {
                            ArrayList<MessageItem> emptyList = new ArrayList<>();
                            MessageViewModel model = messageViewModel;
                            synchronized (model) {
                                model.messages = emptyList;
                            }
                        }

                        MessageTracker.hasPending = false;

                        for (MessageItem messageItem : messageViewModel.messages) {
                            MessageTracker.processItem(messageItem);
                        }

                        for (MessageItem listItem : MessageViewModel.messageListData.getValue()) {
                            boolean existsInPrev = false;

                            for (MessageItem existingItem : messageViewModel.messages) {
                                if (listItem.date.equals(existingItem.date)) {
                                    existsInPrev = true;
                                    break;
                                }
                            }

                            // Coded items are parsed before they are added, as in
                            // handleMessagesResponse, and an item parseMessageItem rejects is
                            // skipped.
                            if (!existsInPrev && (!listItem.text.startsWith("|") || MessageFragment.this.parseMessageItem(listItem))) {
                                //not exists in adapter
                                messageViewModel.messages.add(listItem);
                            }
                        }

                        messageViewModel.scrollPosition = MessageFragment.this.layoutManager.onSaveInstanceState();

                        if (adapter == null) {
                            adapter = new MessageAdapter(messageViewModel.messages, isRtl, MessageFragment.this);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.messages = messageViewModel.messages;
                            // Unlike the other paths, this one keeps the attached adapter and only
                            // notifies it, so the existing rows are not rebuilt through
                            // setAdapter.
                            adapter.notifyDataSetChanged();
                        }

                        layoutManager.onRestoreInstanceState(messageViewModel.scrollPosition);

                        int messagesIndex = messageViewModel.messages.size() - 1;

                        //scroll to end
                        MessageFragment.this.recyclerView.scrollToPosition(messagesIndex);

                        //clear messages to avoid duplication
                        MessageViewModel.messageListData.getValue().clear();

                        //hide last arrow
                        bottomButton.setVisibility(View.GONE);

                        if (!EncounterStore.entriesEmpty() && !MessageTracker.hasPending) {
                            for (UserProfile profile : EncounterStore.entries.getValue()) {
                                if (profile.userId == partnerId) {
                                    profile.irdCode = 1;
                                    break;
                                }
                            }
                        }

                        // The same tracking rules as handleMessagesResponse: restart from the
                        // placeholder date, then use the newest date if it has 23 characters, and
                        // force sending when it is within twice the getJb interval.
                        Scheduler.secondaryId = partnerId;
                        Scheduler.lastMessageTime = "1900-01-01 00:00:00.000";
                        Scheduler.forceSend = false;

                        if (!messageViewModel.isEmpty()) {
                            String dateStr = MessageFragment.this.messageViewModel.messages.get(messagesIndex).date;

                            if (dateStr.length() == 23) {
                                Scheduler.lastMessageTime = dateStr;

                                if (MessageFragment.this.getContext() != null) {
                                    long reminderInterval = AppSettings.getJb(MessageFragment.this.getContext());

                                    if ((DateHelper.elapsedMillis(dateStr) <= reminderInterval * 2L)) {
                                        Scheduler.forceSend = true;
                                    }
                                }
                            }
                        }

                        if (pendingStep == 1) {
                            pendingStep += 1;
                            ensureYoutubeAvailable();
                        }
                    }
                }
            } else if (!MessageFragment.this.messageViewModel.isEmpty()) {
                //synced messages arrived after leaving the screen
                MessageFragment.this.messageViewModel.messages.clear();
                MessageViewModel model = MessageFragment.this.messageViewModel;
                synchronized (model) {
                    model.messages = null;
                }
            }
        }
    };

    @Override
    @SuppressLint("NonConstantResourceId")
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Both checks guard the dialog and navigation code below, which needs a context and this
        // fragment's view.
        if (getContext() == null || getView() == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.chat_questions:
                //Chat questions
                final Dialog dialog = new Dialog(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_MinWidth);
                final LayoutInflater inflater = LayoutInflater.from(getContext());

                View dialogView = inflater.inflate(R.layout.dialog_list, (ViewGroup) getView(), false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;

                dialog.getWindow().setAttributes(attributes);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(dialogView);
                dialog.show();

                final ListView listView = dialog.findViewById(R.id.list_view);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                        if (position > -1) {
                            String text = "\u2754 " + listView.getItemAtPosition(position).toString();
                            Boolean noImage = false;

                            sendMessage(text,noImage);
                            dialog.dismiss();
                        }
                    }
                });

                Button closeButton = dialog.findViewById(R.id.close);
                closeButton.setOnClickListener(new DismissDialogListener(dialog));

                ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, customTags);
                adapter.setDropDownViewTheme(getContext().getTheme());

                listView.setAdapter(adapter);
                return true;

            case R.id.goto_profile:
                //Sending partner id to the next screen
                Bundle bundle = new Bundle();
                // The profile screen receives the partner under key id2, the same key the message
                // requests use.
                bundle.putInt("id2", partnerId);

                //goto partner profile
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.nav_profile,bundle,null);

                return true;

            case R.id.delete_all_permanently:
                // The progress dialog is shown before the delete request, and its end is left to
                // DeleteCallback.
                ProgressDialogHelper.show(getContext());

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("id", Integer.toString(currentUser.userId));
                parameters.put("s", currentUser.sessionToken);

                ApiClient.getInstance().send(new DeleteRequest(MessageFragment.this,parameters), new DeleteCallback(MessageFragment.this));
                return true;

            case R.id.goto_block:
                //block or unblock user
                sendUserAction(item.isChecked(),partnerId,postViewModel,item);
                return true;

            case R.id.complain:
                //block complain
                showCommentDialog(partnerId,"", "1");
                return true;

            case R.id.request_support:
                //goto user support
                showCommentDialog(partnerId,"", "4");
                return true;

            case R.id.help:
                //Help dialog for messages
                showHelpDialog("msg");
                return true;

            default:
                break;
        }

        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Partner 10 gets the archive menu. Everyone else gets the message menu, with the block
        // item checked and titled from the partner's businessCode and gender code.
        if (partnerId != 10) {
            menu.clear();
            inflater.inflate(R.menu.message,menu);

            if (postViewModel.selectedUser.getValue() != null) {
                final MenuItem item = menu.findItem(R.id.goto_block);
                item.setChecked(postViewModel.selectedUser.getValue().businessCode == 1);

                // A checked item uses a different title for gender code K. An unchecked item
                // always uses action_block.
                if (item.isChecked()) {
                    if (postViewModel.selectedUser.getValue().genderCode.equals("K")) {
                        item.setTitle(getString(R.string.action_blocked_female));
                    } else {
                        item.setTitle(R.string.action_blocked);
                    }
                } else {
                    item.setTitle(R.string.action_block);
                }
            }
        } else {
            menu.clear();
            inflater.inflate(R.menu.message_archive,menu);
        }
    }
}
