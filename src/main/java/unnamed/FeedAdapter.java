/*
 * Binds the video feed's items to rows. Each row is built from the item_watch layout, and the
 * fragment is passed as all three of the holder's listeners.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;
import com.norvivio.yarimelma.ui.watch.WatchFragment;

import java.util.ArrayList;
import java.util.List;

/** The videos feed: one ThumbnailViewHolder row per item. */
public final class FeedAdapter extends RecyclerView.Adapter<ThumbnailViewHolder> {
    public List<WatchItem> items = new ArrayList<>();
    private final WatchFragment fragment;

    public FeedAdapter(WatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch, parent, false),
                fragment, fragment, fragment);
    }

    // The id goes into the thumbnail's tag, which the row's actions read; a ready loader loads it.
    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        WatchItem item = items.get(position);
        holder.headerView.setText(item.title);
        holder.thumbnailView.setTag(R.id.videoid, item.videoId);
        // When no loader is stored under R.id.thumbnailloader, nothing is loaded during this bind,
        // although the id has already been stored.
        ThumbnailLoader loader = (ThumbnailLoader) holder.thumbnailView.getTag(R.id.thumbnailloader);
        if (loader != null) loader.load(item.videoId);
    }

    @Override
    public int getItemCount() {
        // The items field is public and can be set to null, so a null list counts as zero rows.
        return items == null ? 0 : items.size();
    }
}
