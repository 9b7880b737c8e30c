/*
 * Binds a RecyclerView row that shows a YouTube thumbnail and, when the row is clicked, plays the
 * video inline in a PlayerFragment placed in the row's own container. The constructor finds the
 * views and calls setupViews. setupViews stores state as tags on the thumbnail view (initialize
 * code, loader, video id), wires the complain and send buttons, and connects a thumbnail
 * initializer. The static activeHolder points at the row that last received a player. onClick
 * saves that row's position through recordPlaybackTime, releases its fragment and then starts a
 * new one. The video id tag starts empty, and while it stays empty, loading and playback are
 * skipped.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.norvivio.yarimelma.MainActivity;
import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.watch.WatchFragment;

import java.util.Iterator;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Static, so one value is shared by every holder. onClick sets it only when it creates a new
     * fragment, and this class never clears it.
     */
    public static ThumbnailViewHolder activeHolder;

    public PlayerFragment fragment;
    public Player player;
    /**
     * Milliseconds read from the player by recordPlaybackTime. A value above 0 makes the next
     * start load the video and register a SeekCallback, instead of cueing and playing it.
     */
    public int playbackTime;

    public YouTubeThumbnailView thumbnailView = null;
    public ImageView logoView = null;
    public TextView headerView = null;
    public FrameLayout container = null;
    public TextView complainView;
    public TextView sendView;

    public final Navigator navigator;
    public final LoadRequest actionHandler;
    public final ClickHandler clickListener;

    public ThumbnailViewHolder(View view, LoadRequest actionHandler, ClickHandler clickListener, Navigator navigator) {
        super(view);
        this.clickListener = clickListener;
        this.actionHandler = actionHandler;
        this.navigator = navigator;

        thumbnailView = view.findViewById(R.id.thumbnail);
        logoView = view.findViewById(R.id.logo);
        headerView = view.findViewById(R.id.header);
        container = view.findViewById(R.id.layout);
        complainView = view.findViewById(R.id.complain);
        sendView = view.findViewById(R.id.send);

        // The whole row is the click target that starts playback in onClick.
        view.setOnClickListener(this);
        setupViews();
    }

    public final void setupViews() {
        // initialize tag: 2 while waiting, 3 once the thumbnail loader is ready, 1 from a()
        this.logoView.setBackgroundColor(MessageUtils.blackColor);
        this.thumbnailView.setTag(R.id.initialize, Integer.valueOf(2));
        this.thumbnailView.setTag(R.id.thumbnailloader, null);
        // An empty id means no video is bound yet; the loader and the player both check for this
        // before loading.
        this.thumbnailView.setTag(R.id.videoid, "");

        if(AppSettings.isArabic(itemView.getContext())) {
            Context context = itemView.getContext();
            // getTextSize returns pixels, and dividing by scaledDensity turns them into sp. For
            // example, 42 px at scaledDensity 3 becomes (42 + 15) / 3 = 19 sp, which is 57 px, so
            // the header grows by 15 pixels, not by 15 sp.
            float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

            this.headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (headerView.getTextSize() + 15)/fontScale);
            this.complainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (complainView.getTextSize() + 10)/fontScale);

            ViewGroup.MarginLayoutParams complainParams = (ViewGroup.MarginLayoutParams) complainView.getLayoutParams();
            // The params object belongs to the view, so it is changed in place without
            // setLayoutParams. The -5 top margin is in pixels.
            complainParams.setMargins(0, -5, 0, 0);
        }

        this.complainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time, so the dialog gets whatever video the row holds
                // now. actionHandler must be a HomeFragment, or the cast throws.
                String videoId = (String) thumbnailView.getTag(R.id.videoid);
                ((HomeFragment) actionHandler).showCommentDialog(0, videoId, "3");
            }
        });

        this.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfile userProfile = UserProfile.loadCurrent(view.getContext());
                // Sending is blocked only when genderCode is "E" and locationCode is 0. Every
                // other combination passes the id with code 2 to the click handler.
                boolean isMale = userProfile.genderCode.equals("E");
                boolean hasAlbum = userProfile.locationCode != 0;

                if(isMale && !hasAlbum) {
                    MessageUtils.showToastFromResource(view.getContext(), R.string.enter_attach_platinum, Toast.LENGTH_LONG);
                    return;
                }

                clickListener.handle((String) thumbnailView.getTag(R.id.videoid), 2);
            }
        });

        YouTubeThumbnailView.OnInitializedListener listener = new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(ThumbnailLoader thumbnailLoader) {
                // Marks the loader as ready and keeps it on the view, so other code can reach it
                // through the thumbnailloader tag.
                thumbnailView.setTag(R.id.initialize, Integer.valueOf(3));
                thumbnailView.setTag(R.id.thumbnailloader, thumbnailLoader);

                thumbnailLoader.setCallback(new ThumbnailLoadedCallback(this));

                // An id that was set before initialization finished is loaded here; if the id is
                // still empty, nothing is loaded.
                String currentId = (String) thumbnailView.getTag(R.id.videoid);
                boolean available = currentId != null && !currentId.isEmpty();
                if (available) {
                    thumbnailLoader.load(currentId);
                }
            }

            @Override
            public void onInitializationFailure() {
                // Tag 1 records the failure; recordPlaybackTime accepts only 2 and 3.
                thumbnailView.setTag(R.id.initialize, Integer.valueOf(1));
                logoView.setBackgroundColor(MessageUtils.blackColor);
            }
        };

        // This local refers to the same view as the field; the same ConnectionListener is passed
        // in both listener positions below.
        YouTubeThumbnailView thumbnailView = this.thumbnailView;
        YouTubeThumbnailView.ConnectionListener connectionListener = new YouTubeThumbnailView.ConnectionListener(thumbnailView, listener);
        ThumbnailInitializer initializer = ClientFactory.instance.createThumbnailInitializer(thumbnailView.getContext(),
                "YOUR_YOUTUBE_API_KEY", connectionListener, connectionListener);

        thumbnailView.initializer = initializer;
        thumbnailView.initializer.connect();
    }

    @Override
    public final void onClick(View view) {
        // The row must be hosted directly in MainActivity; any other context fails the cast.
        MainActivity mainActivity = (MainActivity) view.getContext();
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();

        // The previous row's position is read from its player before release() is called on its
        // fragment. Its container is then emptied so only one player view remains.
        if(activeHolder != null){
            if(activeHolder.fragment != null) {
                recordPlaybackTime(activeHolder);
                activeHolder.fragment.release();
            }

            // When the clicked row is itself activeHolder, its own player is released and its
            // container emptied here as well.
            activeHolder.container.removeAllViews();
        }

        // A fragment whose initialized flag is set is kept as it is, and nothing else runs, so activeHolder
        // is not reassigned.
        boolean ready = this.fragment != null && this.fragment.initialized;
        if(!ready) {
            this.fragment = new PlayerFragment();
            // clear both flags on the new fragment, notifying its host where needed
            this.fragment.setMenuVisibility(false);
            this.fragment.setHasOptionsMenu(false);

            activeHolder = this;

            // Every row's container has the layout's id: this row's gets one of its own, so the
            // player goes into this row and not into the first one the activity finds.
            this.container.setId(View.generateViewId());
            // commit() only schedules the transaction, so the fragment is attached on a later
            // main-thread pass and not at once.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(this.container.getId(), this.fragment);
            transaction.commit();

            // navigator must be a WatchFragment. The list scrolls so that the clicked row is
            // shown.
            int index = getAbsoluteAdapterPosition();
            RecyclerView recyclerView = ((WatchFragment) this.navigator).recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(index);
            }

            // Inside the anonymous listener, "this" is the listener, so the row is captured as
            // holder.
            ThumbnailViewHolder holder = this;
            Player.Listener playerListener = new Player.Listener() {
                @Override
                public void onInitializationSuccess(PlayerImpl player, boolean wasRestored) {
                    // A restored player is left as it is; only a fresh one gets the style, the
                    // video and the start.
                    if(!wasRestored) {
                        holder.player = player;

                        final String videoId = (String) holder.thumbnailView.getTag(R.id.videoid);
                        if (videoId != null && !videoId.isEmpty()) {
                            try {
                                // Each remote call rethrows RemoteException as an unchecked
                                // exception, so the first failure stops the rest of the sequence.
                                player.service.setPlayerStyle(PlayerStyles.forIndex(2));
                            } catch (RemoteException e) {
                                throw new RemoteCallException(e);
                            }
                            try {
                                player.service.prepare();
                            } catch (RemoteException e) {
                                throw new RemoteCallException(e);
                            }
                            try {
                                player.service.refresh();
                            } catch (RemoteException e) {
                                throw new RemoteCallException(e);
                            }

                            // With a saved position, the video is loaded and a SeekCallback is
                            // registered with the listener and the player. Without one, the video
                            // is cued, a playback listener is attached and a PlayCallback is
                            // registered before play().
                            if (holder.playbackTime > 0) {
                                SeekCallback seekCallback = new SeekCallback(this, player);
                                player.addCallback(seekCallback);

                                try {
                                    player.service.loadVideo(videoId);
                                } catch (RemoteException e) {
                                    throw new RemoteCallException(e);
                                }
                            } else {
                                try {
                                    player.service.cueVideo(videoId);
                                } catch (RemoteException e) {
                                    throw new RemoteCallException(e);
                                }

                                // The holder is passed in both constructor positions.
                                ThumbnailPlaybackListener playbackListener = new ThumbnailPlaybackListener(holder, holder);
                                PlayerImpl playerImpl = (PlayerImpl) holder.player;
                                try {
                                    playerImpl.service.setPlaybackEventListener(new PlaybackEventProxy(playbackListener));
                                } catch (RemoteException e) {
                                    throw new RemoteCallException(e);
                                }

                                PlayCallback playCallback = new PlayCallback(this, player);
                                player.addCallback(playCallback);

                                player.play();
                            }
                        }
                    }
                }

                @Override
                public void onInitializationFailure(PlayerError playerError) {
                    // view here is the clicked row's view, captured from onClick.
                    String message = playerError.toString();
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
                }
            };

            // The key is checked before it is stored; initializePlayer then reports back through
            // playerListener.
            Checks.requireNotEmpty("Developer key cannot be null or empty", "YOUR_YOUTUBE_API_KEY");
            this.fragment.developerKey = "YOUR_YOUTUBE_API_KEY";
            this.fragment.initializedListener = playerListener;
            this.fragment.initializePlayer();
        }
    }

    // stores the current position on the holder and on the tracker entry of the same video
    public static void recordPlaybackTime(ThumbnailViewHolder holder) {
        Player player = holder.player;
        // The method needs a player and an initialize tag of 2 or 3. After a failed thumbnail (tag
        // 1), the old playbackTime is kept.
        boolean initialized = player != null &&
                ((holder.thumbnailView.getTag(R.id.initialize).equals(Integer.valueOf(3)) ||
                holder.thumbnailView.getTag(R.id.initialize).equals(Integer.valueOf(2))));

        if (initialized) {
            String videoId = (String) holder.thumbnailView.getTag(R.id.videoid);

            if (videoId != null && !videoId.isEmpty()) {
                PlayerImpl playerImpl = (PlayerImpl) player;
                int currentTime;
                try {
                    currentTime = playerImpl.service.getCurrentTimeMillis();
                } catch (RemoteException e) {
                    throw new RemoteCallException(e);
                }
                holder.playbackTime = currentTime;
                // The holder field is set in every case, but the registry entry is updated only
                // while PlaybackTracker is not tracking.
                boolean tracking = PlaybackTracker.isTracking();

                if (!tracking) {
                    Iterator iterator = PlaybackTracker.registry.getEntries().listIterator();
                    PlaybackEntry entry;

                    // The linear scan stops at the first entry whose videoId equals this one, so
                    // later duplicates are not updated. With no match, the method returns and the
                    // registry is unchanged.
                    do {
                        if (!iterator.hasNext()) return;
                        entry = (PlaybackEntry) iterator.next();
                    } while (!entry.videoId.equals(videoId));

                    entry.playbackTime = holder.playbackTime;
                }
            }
        }
    }
}
