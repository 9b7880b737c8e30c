package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class UrlRequestCallable implements Callable {
    public final HomeFragment owner;
    public final HashMap params;

    public UrlRequestCallable(HomeFragment owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public Object call() throws IOException {
        // The query string is the fixed prefix plus getRequestParams' result. params are handed to
        // HttpPostTask, and any IOException reaches the caller.
        return new HttpPostTask("https://server.example/api/a.php?a=ub" + AppSettings.getRequestParams(owner.getContext()), params).call();
    }
}
