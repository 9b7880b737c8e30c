/*
 * Shows items in a dialog's RecyclerView, inflating every row from one layout resource. Subclasses
 * fill a row in bind and act on a choice in pick. A tap passes the row's position to pick and then
 * dismisses the dialog, so pick runs while the dialog is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A list in a dialog where one tap picks a row and closes the dialog. */
public abstract class DialogPickAdapter<T> extends RecyclerView.Adapter<DialogPickAdapter.Holder> {
    public final Context context;
    public final Dialog dialog;
    public final ArrayList<T> items;
    private final int layout;

    protected DialogPickAdapter(Context context, Dialog dialog, ArrayList<T> items, int layout) {
        this.context = context;
        this.dialog = dialog;
        this.items = items;
        this.layout = layout;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, items.get(position));
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens rather than captured at bind time, so a
            // row that has moved reports its current index. During removal it can be
            // RecyclerView.NO_POSITION (-1).
            pick(holder.getAdapterPosition());
            dialog.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void bind(View row, T item);

    protected abstract void pick(int position);
}
