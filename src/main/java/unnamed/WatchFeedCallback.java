/*
 * Handles one page of a feed response for a WatchFragment. It parses the body, merges the new
 * items with those kept in FeedStore, and updates the fragment's adapter and the shared paging
 * state. Page 0 replaces the list, and later pages append to it. After success, an error response
 * or a JSONException alike, the refresh spinner stops, FeedStore.loading is cleared and the result
 * is shown on the fragment's view.
 */
package unnamed;

import android.text.TextUtils;

import com.norvivio.yarimelma.ui.watch.WatchFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WatchFeedCallback implements ApiClient.Callback {
    public final WatchFragment fragment;
    public final int page;

    public WatchFeedCallback(WatchFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onResult(Object value) {
        final WatchFragment fragment = this.fragment;
        final int page = this.page;
        final MessagesResult result = (MessagesResult)value;
        final int loading = WatchFragment.nextPage;
        // An empty body or an unsuccessful result skips parsing but still reaches the cleanup at
        // the end.
        if (!TextUtils.isEmpty(result.body) && result.success) {
            try {
                JSONObject json = new JSONObject(result.body);
                // A true value here takes the error branch, which detaches the adapter and may
                // show a toast.
                if (!json.getBoolean("")) {
                    if (json.has("")) {
                        JSONArray videos = json.getJSONArray("");
                        ArrayList<WatchItem> videoList = new ArrayList<>();
                        // On later pages the stored items come first, so new videos land after
                        // them.
                        if (page != 0 && !FeedStore.isEmpty()) {
                            videoList.addAll(FeedStore.instance.getItems());
                        }
                        // isNull(0) is also true for an empty array, so an empty or null-led array
                        // adds no items.
                        if (!videos.isNull(0)) {
                            int size = videos.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject video = videos.getJSONObject(i);
                                WatchItem item = new WatchItem(video.getString(""), video.getString(""));
                                videoList.add(item);
                            }
                        }
                        // A full page means more remain, and the merged list loses its last
                        // element. For example, with pageSize 20, page 0 and 20 videos, hasMore is
                        // true and 19 items are kept.
                        if (videos.length() >= FeedStore.pageSize) {
                            FeedStore.hasMore = true;
                            videoList.remove(videoList.size() - 1);
                        } else {
                            FeedStore.hasMore = false;
                        }
                        if (page == 0) {
                            fragment.adapter.items = videoList;
                            fragment.recyclerView.setAdapter(fragment.adapter);
                        }
                        else {
                            final FeedAdapter adapter = fragment.adapter;
                            // Counting before replacing the list gives the insertion start. For
                            // example, 19 shown and 38 merged notifies 19 items inserted at
                            // position 19.
                            int position = adapter.getItemCount();
                            adapter.items = videoList;
                            adapter.notifyItemRangeInserted(position, videoList.size() - position);
                        }
                        // The saved merged list becomes the base that the next page appends to.
                        FeedStore.instance.setItems(videoList);
                        if (json.has("")) {
                            WatchFragment.nextPage = json.getInt("");
                        }
                        if (json.has("seed")) {
                            FeedStore.seed = json.getInt("seed");
                        }
                    } else {
                        // Without the list, both the adapter and the stored items are cleared.
                        fragment.recyclerView.setAdapter(null);
                        FeedStore.instance.setItems(null);
                        // The toast is shown only while the fragment still has a context.
                        if (json.has("") && fragment.getContext() != null) {
                            MessageUtils.showToast(1, fragment.getContext(), json.getString(""));
                        }
                    }
                } else {
                    fragment.recyclerView.setAdapter(null);
                    if (json.has("") && fragment.getContext() != null) {
                        MessageUtils.showToast(1, fragment.getContext(), json.getString(""));
                    }
                }
            }
            catch (JSONException e) {
            }
        }
        fragment.swipeRefresh.setRefreshing(false);
        FeedStore.loading = false;
        result.show(fragment.getView(), 1);
    }
}
