package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.norvivio.yarimelma.R;

/** The comment dialog's send button: sends the typed comment on the post, unless it is empty. */
public final class CommentSendClickListener implements View.OnClickListener {
    private final HomeFragment fragment;
    private final int targetId;
    private final String kind;
    private final String videoId;

    public CommentSendClickListener(HomeFragment fragment, int targetId, String kind, String videoId) {
        this.fragment = fragment;
        this.targetId = targetId;
        this.kind = kind;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(fragment.commentInput.getText().toString().trim())) {
            MessageUtils.showToast(1, view.getContext(), view.getContext().getString(R.string.invalid_text));
            return;
        }
        // text2: the second argument of showCommentDialog (a video id or ""); type2: the kind ("1" complaint, "3" video, "4" support)
        fragment.sendComment(videoId, "", kind, targetId);
    }
}
