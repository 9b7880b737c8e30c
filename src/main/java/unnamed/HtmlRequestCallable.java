/*
 * Fills the MessageFormat with args, appends AppSettings' language parameter for the fragment's
 * context, hands that address to an HttpPostTask with an empty parameter map, and returns the
 * task's MessagesResult unchanged.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.concurrent.Callable;

/** Fetches an HTML page of showHtmlDialog (its address made from the format and arguments). */
public final class HtmlRequestCallable implements Callable<MessagesResult> {
    private final HomeFragment fragment;
    private final MessageFormat format;
    private final Object[] args;

    public HtmlRequestCallable(HomeFragment fragment, MessageFormat format, Object[] args) {
        this.fragment = fragment;
        this.format = format;
        this.args = args;
    }

    @Override
    public MessagesResult call() throws Exception {
        return new HttpPostTask(format.format(args) + AppSettings.getLanguageParam(fragment.getContext()), new HashMap<>()).call();
    }
}
