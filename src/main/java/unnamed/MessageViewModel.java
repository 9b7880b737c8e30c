package unnamed;

import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The open chat. The static values are filled by the Scheduler's sync: the new messages, and
 * unreadIds, the ids of the messages the partner has not read yet ("" when that is unknown).
 */
public final class MessageViewModel extends ViewModel {
    public static final MutableLiveData<ArrayList<MessageItem>> messageListData = new MutableLiveData<>();
    public static final MutableLiveData<String> unreadIds = new MutableLiveData<>();
    public ArrayList<MessageItem> messages = new ArrayList<>();
    public UserProfile profile;
    public Parcelable scrollPosition;

    // Whether the partner has still to read message number.
    public static boolean isMarked(int number) {
        String unread = unreadIds.getValue();
        return unread != null && Arrays.asList(unread.split(",")).contains(Integer.toString(number));
    }

    public boolean isEmpty() {
        return messages == null || messages.isEmpty();
    }
}
