package unnamed;

import android.content.Context;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

/** Told when the profile photo's load has ended: isLive[0] records it. */
public final class ImageLoadListener implements DefaultLoadListener {
    public final ProfileFragment fragment;
    public final boolean[] isLive;

    public ImageLoadListener(ProfileFragment fragment, boolean[] isLive) {
        this.fragment = fragment;
        this.isLive = isLive;
    }

    @Override
    public void onFinished(Context context) {
        isLive[0] = true;
    }
}
