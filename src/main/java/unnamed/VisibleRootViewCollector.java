package unnamed;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class VisibleRootViewCollector implements ViewProcessor, ResultListener {
    public final Object target;

    public VisibleRootViewCollector(Object obj) {
        this.target = obj;
    }

    public VisibleRootViewCollector(ViewStateProcessor processor) {
        this.target = processor;
    }

    @Override
    public final JSONObject getState(View view) {
        throw null;
    }

    @Override
    public final void processChildren(View view, JSONObject jSONObject, ViewVisitor visitor, boolean z, boolean z2) {
        ArrayList arrayList = new ArrayList();
        SessionRegistry registry = SessionRegistry.instance;
        if (registry != null) {
            Collection collectionUnmodifiableCollection = Collections.unmodifiableCollection(registry.sessions);
            IdentityHashMap identityHashMap = new IdentityHashMap((collectionUnmodifiableCollection.size() * 2) + 3);
            Iterator it = collectionUnmodifiableCollection.iterator();
            while (it.hasNext()) {
                View view2 = (View) ((TrackedSession) it.next()).viewRef.get();
                if (view2 != null && view2.isAttachedToWindow() && view2.isShown()) {
                    View view3 = view2;
                    boolean z3 = false;
                    while (true) {
                        if (view3 == null) {
                            z3 = true;
                            break;
                        }
                        if (((double) view3.getAlpha()) == 0.0d) {
                            break;
                        }
                        ViewParent parent = view3.getParent();
                        view3 = parent instanceof View ? (View) parent : null;
                    }
                    if (z3) {
                        View rootView = view2.getRootView();
                        if (rootView != null && !identityHashMap.containsKey(rootView)) {
                            identityHashMap.put(rootView, rootView);
                            float z4 = rootView.getZ();
                            // Keep the list ordered by ascending Z, after views with the same Z
                            int i = arrayList.size();
                            while (i > 0 && ((View) arrayList.get(i - 1)).getZ() > z4) {
                                i--;
                            }
                            arrayList.add(i, rootView);
                        }
                    }
                }
            }
        }
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            View view4 = (View) arrayList.get(i2);
            ((ViewTreeWalker) visitor).visit(view4, (ViewProcessor) this.target, jSONObject, z2);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        ((ResultSink) t).accept(Results.wrap((ResultPayload) this.target));
    }
}
