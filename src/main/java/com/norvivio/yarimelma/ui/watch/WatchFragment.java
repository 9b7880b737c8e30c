package com.norvivio.yarimelma.ui.watch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvivio.yarimelma.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.ClickHandler;
import unnamed.FeedAdapter;
import unnamed.FeedStore;
import unnamed.HomeFragment;
import unnamed.Navigator;
import unnamed.UserProfile;
import unnamed.WatchFeedCallback;

/**
 * The videos feed. The rows kept in FeedStore are shown again on a return; otherwise, on a pull
 * and at the end of the list (while more follow), the feed request asks the server for a page.
 */
public class WatchFragment extends HomeFragment implements ClickHandler, Navigator {
    /** The page the next request asks for; a reply may set it. */
    public static int nextPage;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public FeedAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_watch, container, false);
        setToolbarTitleRes(R.string.menu_watch);
        recyclerView = root.findViewById(R.id.recycler_view);
        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FeedAdapter(this);
        swipeRefresh.setOnRefreshListener(() -> load(0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1) && FeedStore.hasMore && !FeedStore.loading) load(nextPage);
            }
        });
        if (FeedStore.isEmpty()) {
            load(0);
        } else {
            adapter.items = FeedStore.instance.getItems();
            recyclerView.setAdapter(adapter);
        }
        return root;
    }

    /** Asks for one page of the feed; the reply goes to WatchFeedCallback. */
    public final void load(int page) {
        FeedStore.loading = true;
        swipeRefresh.setRefreshing(true);
        UserProfile user = UserProfile.loadCurrent(getContext());
        HashMap<String, String> data = new HashMap<>();
        data.put("id", Integer.toString(user.userId));
        data.put("s", user.sessionToken);
        data.put("pg", Integer.toString(page));
        data.put("seed", Integer.toString(FeedStore.seed));
        ApiClient.getInstance().send(new ApiRequest(getContext(), "wf", data), new WatchFeedCallback(this, page));
    }

    // A row's "send": choose the member to send the video to.
    @Override
    public final void handle(String videoId, int type) {
        showUserListDialog(videoId, type);
    }
}
