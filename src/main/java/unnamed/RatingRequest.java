package unnamed;

import com.norvivio.yarimelma.ui.profile.ProfileFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** The details of a profile (own or another user's): posts to the given base URL's "pd" action. */
public final class RatingRequest implements Callable<MessagesResult> {
    public final ProfileFragment fragment;
    public final String url;
    public final HashMap<String, String> params;

    public RatingRequest(ProfileFragment fragment, String url, HashMap<String, String> params) {
        this.fragment = fragment;
        this.url = url;
        this.params = params;
    }

    @Override
    public MessagesResult call() throws IOException {
        return new HttpPostTask(url + "pd" + AppSettings.getRequestParams(fragment.getContext()), params).call();
    }
}
