/*
 * Reports 0 whenever the V6 config flag is on and otherwise returns the inherited g result; the
 * class is marked for Android R.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import org.jspecify.annotations.NullMarked;

@TargetApi(Build.VERSION_CODES.R)
@NullMarked
public final class Api30StatusProvider extends z47 {
    @Override
    public final int g(Context context) {
        if ((Boolean) AdConfig.INSTANCE.flags.get(ConfigFlags.V6)) return 0;
        return super.g(context);
    }
}
