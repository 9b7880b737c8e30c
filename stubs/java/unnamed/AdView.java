// Stand-in for Google Mobile Ads' banner view (SDK not served): an empty view that never loads an ad.
package unnamed;

import android.content.Context;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize size) {}

    public void setAdUnitId(String id) {}

    public void setAdListener(AdListener listener) {}

    public void loadAd(AdRequest request) {}
}
