/*
 * The constructor builds the shown list once and resets the shared InterestsHolder.selectedIds.
 * Binding reads each box's tick from that shared list, not from profileIds, and the box's listener
 * writes back to it. The list therefore belongs to the last adapter built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/**
 * A profile's interests. Editable (own profile): every interest of the catalogue, ticked when the
 * profile has it; ticking changes InterestsHolder.selectedIds. Read-only (another user): only the
 * user's interests, those in common with the viewer in bold.
 */
public final class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.Holder> {
    public final Context context;
    public final ArrayList<Interest> shown = new ArrayList<>();
    public final ArrayList<Integer> commonIds;
    public final boolean readOnly;

    public InterestAdapter(Context context, ArrayList<Interest> catalog, ArrayList<Integer> profileIds, ArrayList<Integer> commonIds, boolean readOnly) {
        this.context = context;
        this.commonIds = commonIds;
        this.readOnly = readOnly;
        // Replacing the static list discards ticks from any earlier adapter; the copy keeps
        // ticking from changing the caller's profileIds.
        InterestsHolder.selectedIds = new ArrayList<>(profileIds);
        for (Interest interest : catalog) {
            if (!readOnly || profileIds.contains(interest.id)) shown.add(interest);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(CheckBox box) {
            super(box);
            this.box = box;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((CheckBox) LayoutInflater.from(context).inflate(R.layout.item_interest, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Interest interest = shown.get(position);
        // A recycled row still carries the previous interest's listener, so it is cleared before
        // setChecked; otherwise that interest's id would move in or out of selectedIds.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(interest.name);
        holder.box.setChecked(InterestsHolder.selectedIds.contains(interest.id));
        holder.box.setEnabled(!readOnly);
        holder.box.setTypeface(null, commonIds.contains(interest.id) ? Typeface.BOLD : Typeface.NORMAL);
        holder.box.setOnCheckedChangeListener((box, checked) -> {
            // Integer.valueOf makes this remove the element, not the index. Removing before adding
            // keeps each id at most once: a repeated checked event for id 5 still leaves a single
            // 5.
            InterestsHolder.selectedIds.remove(Integer.valueOf(interest.id));
            if (checked) InterestsHolder.selectedIds.add(interest.id);
        });
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }
}
