package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** A request to the server's API: posts params for the action and returns its reply. */
public class ApiRequest implements Callable<MessagesResult> {
    public final Context context;
    public final String action;
    public final HashMap<String, String> params;

    public ApiRequest(Context context, String action, HashMap<String, String> params) {
        this.context = context;
        this.action = action;
        this.params = params;
    }

    @Override
    public MessagesResult call() throws IOException {
        return new HttpPostTask("https://server.example/api/a.php?a=" + action + AppSettings.getRequestParams(context), params).call();
    }
}
