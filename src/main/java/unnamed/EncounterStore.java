/*
 * Holds the main screen's tab lists and counts as static MutableLiveData, so all code in the
 * process reads and observes the same values. Plain static flags hold each list's loading state,
 * has-more state and saved scroll position. Callbacks such as FetchEncountersCallback replace a
 * list with setValue and update its flags. The setters below use setValue, which LiveData only
 * allows on the main thread.
 */
package unnamed;

import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

/**
 * The lists of the main screen's tabs (messages, visitors, invitations, encounters, chat
 * partners, search results), their counts and their load and scroll state, kept while the
 * activity lives. The is/has checks tell whether a list (or count) is missing or empty.
 */
public final class EncounterStore {
    /**
     * A null count means none has been set yet, which is exactly what the Missing checks test.
     */
    public static final MutableLiveData<Integer> messageCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> visitorCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> invitationCount = new MutableLiveData<>();
    public static final MutableLiveData<Integer> encounterCount = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> messages = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> visitors = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> invitations = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> encounters = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> entries = new MutableLiveData<>();
    public static final MutableLiveData<ArrayList<UserProfile>> results = new MutableLiveData<>();
    // search results: loading, more to load, scroll state; the page size when the server sets none
    public static boolean loading;
    /**
     * The has-more flags start true and are cleared by their list's fetch callback. For example,
     * encountersHasMore becomes false when a page returns 15 rows or fewer.
     */
    public static boolean canLoadMore = true;
    /**
     * Layout-manager scroll state, saved before a list is replaced and restored after it, as
     * FetchEncountersCallback does with encountersState.
     */
    public static Parcelable savedState;
    public static final int defaultThreshold = 40;
    public static boolean messagesLoading;
    public static boolean hasMoreMessages = true;
    public static Parcelable messagesState;
    public static boolean invitationsLoading;
    public static boolean hasMoreInvitations = true;
    public static Parcelable invitationsState;
    public static boolean visitorsLoading;
    public static boolean visitorsHasMore = true;
    public static Parcelable visitorsListState;
    /**
     * FetchEncountersCallback clears encountersLoading after every reply, whether or not the reply
     * succeeded.
     */
    public static boolean encountersLoading;
    public static boolean encountersHasMore = true;
    public static Parcelable encountersState;
    public static final MutableLiveData<ArrayList<UserProfile>> posts = new MutableLiveData<>();
    public static boolean postsLoading;
    public static boolean postsHasMore = true;
    public static Parcelable postsListState;

    /**
     * A null LiveData value and an empty collection both count as empty, so callers need no null
     * check before using the list.
     */
    private static boolean empty(MutableLiveData<? extends java.util.Collection<?>> list) {
        return list.getValue() == null || list.getValue().isEmpty();
    }

    public static boolean messagesEmpty() { return empty(messages); }

    public static boolean visitorsEmpty() { return empty(visitors); }

    public static boolean invitationsEmpty() { return empty(invitations); }

    public static boolean encountersEmpty() { return empty(encounters); }

    public static boolean entriesEmpty() { return empty(entries); }

    public static boolean resultsEmpty() { return empty(results); }

    public static boolean postsEmpty() { return empty(posts); }

    public static boolean messageCountMissing() { return messageCount.getValue() == null; }

    public static boolean visitorCountMissing() { return visitorCount.getValue() == null; }

    public static boolean encounterCountMissing() { return encounterCount.getValue() == null; }

    /**
     * setValue notifies observers synchronously, so these setters must be called on the main
     * thread.
     */
    public static void updateMessages(ArrayList<UserProfile> list) { messages.setValue(list); }

    public static void updateInvitations(ArrayList<UserProfile> list) { invitations.setValue(list); }

    /**
     * Replaces the search results wholesale; passing null makes resultsEmpty true.
     */
    public static void reset(ArrayList<UserProfile> list) { results.setValue(list); }

    public static void setMessageCount(Integer count) { messageCount.setValue(count); }

    public static void setVisitorCount(Integer count) { visitorCount.setValue(count); }

    public static void setEncounterCount(Integer count) { encounterCount.setValue(count); }
}
