package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.norvivio.yarimelma.ui.visitors.VisitorsFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorsLoadCallback implements Callback.Listener {
    public final VisitorsFragment fragment;
    public final int mode;

    @Override
    public final void onResult(Object result) {
        VisitorsFragment fragment = this.fragment;
        int mode = this.mode;
        MessagesResult response = (MessagesResult) result;
        if (!TextUtils.isEmpty(response.body) && response.success) {
            try {
                JSONObject object = new JSONObject(response.body);
                if (!object.getBoolean("")) {
                    if (object.has("")) {
                        JSONArray jsonArray = object.getJSONArray("");
                        ArrayList<Visitor> list = new ArrayList<>();
                        // a non-zero mode appends the page to the visitors already shown
                        if (mode != 0 && !AppState.isLocked()) {
                            list.addAll(AppState.visitors.d());
                        }
                        if (!jsonArray.isNull(0)) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                list.add(Visitor.fromJson(jsonArray.getJSONObject(i)));
                            }
                        }
                        if (jsonArray.length() > 15) {
                            AppState.hasMore = true;
                            list.remove(list.size() - 1);
                        } else {
                            AppState.hasMore = false;
                        }
                        VisitorsFragment.loaded = true;
                        AppState.visitorsState = fragment.layoutManager.a0();
                        AppState.visitors.j(list);
                        fragment.layoutManager.Z(AppState.visitorsState);
                    } else {
                        fragment.recyclerView.setAdapter(null);
                        AppState.visitors.j(null);
                        if (object.has("") && fragment.B() != null) {
                            Alerts.show(1, fragment.B(), object.getString(""));
                        }
                    }
                    if (!AppState.isLocked() && AppState.visitors.d().size() >= 5) {
                        fragment.animationView.setVisibility(8);
                    } else if (!fragment.animationView.e() && Build.VERSION.SDK_INT >= 26) {
                        fragment.animationView.setAnimation("back_visitors.json");
                    }
                } else {
                    fragment.recyclerView.setAdapter(null);
                    if (object.has("") && fragment.B() != null) {
                        Alerts.show(1, fragment.B(), object.getString(""));
                    }
                }
            } catch (JSONException e) {
                // a malformed response is ignored
            }
        }
        fragment.refreshLayout.setRefreshing(false);
        AppState.loading = false;
        response.report(fragment.z(), 1);
    }

    public VisitorsLoadCallback(VisitorsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }
}
