package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.message.MessageFragment;

import java.util.ArrayList;

import j$.time.format.DateTimeFormatter;

/**
 * The chat's lines: day headers (type 4) in the middle, the user's messages (1, 5, 7) on the
 * trailing side with their read mark, the partner's (2, 6, 8) on the leading side. With
 * translateEnabled a long press translates a line; in archiveMode each line names its writer. A tap on a video
 * question (7, 8) plays it; on an unanswered identity question it picks the photo to upload.
 */
public final class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    // a line's time, converted from the server's zone as the day headers are
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    public static boolean playerActive;
    public static boolean translateEnabled;
    public static boolean archiveMode;
    public ArrayList<MessageItem> messages;
    // the in-chat video player's view and the overlay above it (WatchPlayerListener)
    public View playerView;
    public ViewGroup overlayContainer;
    private final boolean rtl;
    private final MessageFragment fragment;

    public MessageAdapter(ArrayList<MessageItem> messages, boolean rtl, MessageFragment fragment) {
        this.messages = messages;
        this.rtl = rtl;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MessageItem item = messages.get(position);
        boolean header = item.type == 4;
        boolean mine = item.type == 1 || item.type == 5 || item.type == 7;
        String text = archiveMode && item.userName != null ? item.userName + ": " + item.text : item.text;
        holder.text.setText(header ? item.date : text);
        holder.date.setText(header ? "" : item.date.length() >= 16 ? DateHelper.convertToLocalZone(item.date, DateHelper.serverDateTimeFormat, TIME) + (mine ? (item.status == 1 ? " ✓✓" : " ✓") : "") : "");
        holder.date.setVisibility(header ? View.GONE : View.VISIBLE);
        holder.bubble.setBackgroundResource(header ? R.drawable.chat_header : mine ? R.drawable.chat_mine : R.drawable.chat_partner);
        ((LinearLayout) holder.itemView).setGravity(header ? Gravity.CENTER_HORIZONTAL : mine ? Gravity.END : Gravity.START);
        holder.itemView.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.itemView.setOnClickListener(item.type == 7 || item.type == 8 ? v -> watch(v, item.info)
                : item.type == 6 && (item.questionType == 1 || item.questionType == 2) && item.confirmStatus == 0
                ? v -> fragment.launchImagePicker(item.questionType, item.text) : null);
        holder.itemView.setOnLongClickListener(translateEnabled && !header ? v -> {
            Translator.translate(v.getContext(), item.text, null, null, holder.text::setText);
            return true;
        } : null);
    }

    // A video question plays in the YouTube app; without it the fragment offers to install it.
    private void watch(View view, String videoId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
                .setPackage(YouTubeApiServiceUtil.getPackageName(view.getContext()));
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            view.getContext().startActivity(intent);
        } else {
            fragment.ensureYoutubeAvailable();
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final View bubble;
        final TextView text;
        final TextView date;

        Holder(View view) {
            super(view);
            bubble = view.findViewById(R.id.chat_bubble);
            text = view.findViewById(R.id.chat_text);
            date = view.findViewById(R.id.chat_date);
        }
    }

    /** The chat row whose video plays in the adapter's player. */
    public static final class PlayerOwner {
        public MessageAdapter adapter;
        public MessageItem messageItem;
    }

    // A video the player may not show over other views: its player is closed.
    public void handleUnauthorized(MessageItem item) {
        if (playerView != null) playerView.setVisibility(View.GONE);
    }
}
