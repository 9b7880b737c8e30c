/*
 * Shows a vertical list of post cards backed by the shared EncounterStore.posts list, and lets the
 * user save an about text through a profile update request. The static loadPosts fetches pages: on
 * first display when the store is empty, with 0 on pull-to-refresh, and from the scroll listener
 * when few rows remain. EncounterStore keeps the list, its loading and has-more flags and the
 * saved scroll state, so they outlive this fragment's view. onPause and onStop write that state,
 * and onResume and the posted runnable read it back.
 */
package com.norvivio.yarimelma.ui.posts;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import j$.time.LocalDateTime;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PostsResponseListener;
import unnamed.UserProfile;
import unnamed.ProfileUpdatePostRequest;
import unnamed.CardAdapter;
import unnamed.ProfileResponseListener;
import unnamed.AppSettings;
import unnamed.EncounterStore;
import unnamed.DateHelper;
import unnamed.FeedPreferences;
import unnamed.HomeFragment;
import unnamed.ApiClient;
import unnamed.PostsRequest;
import unnamed.ProgressDialogHelper;

public class PostsFragment extends HomeFragment {

    public static int loadCount = 0;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CardAdapter adapter;
    public TextView aboutText;
    public SwipeRefreshLayout swipeRefreshLayout;


    @SuppressLint("ResourceType")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.norvivio.yarimelma.R.layout.fragment_posts, container, false);


        setHasOptionsMenu(true);
        setToolbarTitleRes(com.norvivio.yarimelma.R.string.menu_posts);

        aboutText = root.findViewById(com.norvivio.yarimelma.R.id.about);
        root.findViewById(com.norvivio.yarimelma.R.id.save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty about text sends nothing and shows no progress dialog.
                if (!aboutText.getText().toString().isEmpty()) {
                    ProgressDialogHelper.show(getContext());
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", Integer.toString(UserProfile.loadCurrent(getContext()).userId));
                    params.put("s", UserProfile.loadCurrent(getContext()).sessionToken);
                    params.put("abt", aboutText.getText().toString());
                    // The request and its listener both get this fragment; the response is handled
                    // in ProfileResponseListener.
                    ApiClient.getInstance().send(new ProfileUpdatePostRequest(PostsFragment.this, params),
                            new ProfileResponseListener(PostsFragment.this));
                }
            }
        });

        recyclerView = root.findViewById(com.norvivio.yarimelma.R.id.recycler_view);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(root.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The list and type passed to the constructor are replaced at once: items points at the
        // shared store list and listType becomes 9.
        adapter = new CardAdapter(root.getContext(), new ArrayList<>(), 0);
        adapter.hostFragment = this;
        adapter.items = EncounterStore.posts.getValue();
        adapter.listType = 9;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // With 40 items and last visible position 35, 40 - 35 = 5 is at most 6, so a load
            // starts only if the store is non-empty, no load is running, more pages exist and over
            // 750 ms have passed since lastUpdate. The time check stops back-to-back scroll state
            // changes from sending repeat requests.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Load the next page when the end of the list is near
                if (layoutManager.getItemCount() - layoutManager.findLastVisibleItemPosition() <= 6 && !EncounterStore.postsEmpty() &&
                        !EncounterStore.postsLoading && EncounterStore.postsHasMore &&
                        DateHelper.millisSince(lastUpdate) > 750L) {
                    loadPosts(PostsFragment.this, loadCount);
                }
            }
        });
        swipeRefreshLayout = root.findViewById(com.norvivio.yarimelma.R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A refresh always restarts from offset 0.
                loadPosts(PostsFragment.this, 0);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(AppSettings.getPrimaryColorId(requireActivity()));
        // Posted so it runs after the view is attached. A non-empty store restores the saved
        // position instead of loading, and an empty one triggers the first load unless a refresh
        // is already showing.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {

                if (!EncounterStore.postsEmpty()) {
                    layoutManager.onRestoreInstanceState(EncounterStore.postsListState);
                }
                if (swipeRefreshLayout.isRefreshing()) return;
                if (EncounterStore.postsEmpty()) {
                    loadPosts(PostsFragment.this, 0);
                }
            }
        });
        root.findViewById(com.norvivio.yarimelma.R.id.goto_watch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                navigateToSearch(com.norvivio.yarimelma.R.id.nav_watch);
            }
        });
        return root;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Kept in the static store so the position survives the view being destroyed.
        EncounterStore.postsListState = layoutManager.onSaveInstanceState();
    }


    @Override
    public final void onStop() {
        super.onStop();
        EncounterStore.postsListState = layoutManager.onSaveInstanceState();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Guarded because layoutManager stays null until onCreateView has built the view.
        if (layoutManager != null && EncounterStore.postsListState != null)
            layoutManager.onRestoreInstanceState(EncounterStore.postsListState);
    }


    /**
     * Static and fed the fragment, so it needs that fragment's swipeRefreshLayout to exist, which
     * holds only after onCreateView. It marks the load as running, shows the spinner and sends id,
     * session, rn offset, vrs and a type. Nothing here clears postsLoading or the spinner;
     * PostsResponseListener receives rn with the fragment.
     */
    public static void loadPosts(PostsFragment fragment, int rn) {

        // Stamped before sending, so the scroll listener's 750 ms check counts from the start of
        // this request.
        lastUpdate = LocalDateTime.now();
        EncounterStore.postsLoading = true;
        fragment.swipeRefreshLayout.setRefreshing(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(UserProfile.loadCurrent(fragment.getContext()).userId));
        params.put("s", UserProfile.loadCurrent(fragment.getContext()).sessionToken);
        params.put("rn", Integer.toString(rn));
        params.put("vrs", Integer.toString(AppSettings.getVrs(fragment.getContext())));
        // typeTwoFlag wins when both flags are 1; with neither set to 1, type 1 is sent.
        if (FeedPreferences.get(fragment.getContext()).typeTwoFlag == 1)
            params.put("type", "2");
        else if (FeedPreferences.get(fragment.getContext()).typeThreeFlag == 1)
            params.put("type", "3");
        else
            params.put("type", "1");
        ApiClient.getInstance().send(new PostsRequest(fragment, params),
                new PostsResponseListener(fragment, rn));
    }

}
