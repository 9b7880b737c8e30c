package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Redraws one row marked seen. The list is emitted again, so the observer update that the screen
 * set itself to skip is this one.
 */
public final class SeenItemRefresh implements Runnable {
    private final RecyclerView recyclerView;
    private final MutableLiveData<?> list;
    private final int position;

    public SeenItemRefresh(RecyclerView recyclerView, MutableLiveData<?> list, int position) {
        this.recyclerView = recyclerView;
        this.list = list;
        this.position = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ((MutableLiveData<Object>) list).setValue(list.getValue());
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyItemChanged(position);
    }
}
