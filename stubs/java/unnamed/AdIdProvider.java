// Stand-in for Google Play services' app set id client (not served): a random id kept per install.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class AdIdProvider {
    public interface Listener {
        void onInfo(String id);
    }

    private final Context context;

    public AdIdProvider(Context context) {
        this.context = context;
    }

    public AdIdProvider requestInfo() {
        return this;
    }

    public void addListener(Listener listener) {
        SharedPreferences prefs = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        listener.onInfo(id);
    }
}
