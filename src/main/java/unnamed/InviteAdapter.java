/*
 * Each row shows a Profession's icon resource and name from the item_invitation layout, and a pick
 * stores the row's position in the static selectedInvite.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/** The invitation types' rows; a tap keeps the type's index in selectedInvite (-1: none picked). */
public final class InviteAdapter extends DialogPickAdapter<Profession> {
    /**
     * Static, so the choice outlives the adapter and its dialog. It keeps its last position in the
     * items list until set again.
     */
    public static int selectedInvite = -1;

    public InviteAdapter(Context context, Dialog dialog, ArrayList<Profession> items) {
        super(context, dialog, items, R.layout.item_invitation);
    }

    @Override
    protected void bind(View row, Profession item) {
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getIconResource());
        ((TextView) row.findViewById(R.id.name)).setText(item.name);
    }

    @Override
    protected void pick(int position) {
        selectedInvite = position;
    }
}
