/*
 * Reports whether any activity can handle an intent by querying the package manager of the stored
 * context. A null context or a null intent throws NullPointerException at once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentResolver {
    public final Context context;

    public IntentResolver(Context context) {
        if (context == null) {
            throw new NullPointerException("Context can not be null");
        }
        this.context = context;
    }

    public final boolean canResolveIntent(Intent intent) {
        if (intent == null) {
            throw new NullPointerException("Intent can not be null");
        }
        // An empty match list means no activity resolves the intent, so the method returns false.
        return !context.getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }
}
