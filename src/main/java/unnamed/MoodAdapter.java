/*
 * Binds each mood row to its animation and name, and on a tap records the mood's id in the static
 * selectedMood, which MoodCallback reads after the server replies.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norvivio.yarimelma.R;

import java.util.ArrayList;

/** The mood picker's rows; a tap keeps the mood's id in selectedMood (-1: none picked). */
public final class MoodAdapter extends DialogPickAdapter<MoodItem> {
    /**
     * Being static, the last pick is shared by every adapter and outlives the dialog; nothing here
     * resets it.
     */
    public static int selectedMood = -1;

    public MoodAdapter(Context context, Dialog dialog, ArrayList<MoodItem> items) {
        super(context, dialog, items, R.layout.item_mood);
    }

    @Override
    protected void bind(View row, MoodItem item) {
        LottieAnimationView animation = row.findViewById(R.id.mood);
        // The asset path comes from the item: animationName "feeling" loads mood/feeling.json.
        animation.setAnimation("mood/" + item.animationName + ".json");
        ((TextView) row.findViewById(R.id.name)).setText(item.name);
    }

    @Override
    protected void pick(int position) {
        selectedMood = items.get(position).id;
    }
}
