/*
 * Collects the root views of tracked sessions whose views are attached, shown and not hidden by
 * any ancestor with alpha 0. The roots are de-duplicated by identity and kept in ascending Z
 * order, and each is then handed to the visitor along with the target processor. As a
 * ResultListener, onSuccess wraps the target as a payload for the sink. getState always throws.
 */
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
        // throw null raises NullPointerException on every call.
        throw null;
    }

    @Override
    public final void processChildren(View view, JSONObject jSONObject, ViewVisitor visitor, boolean z, boolean z2) {
        ArrayList rootViews = new ArrayList();
        SessionRegistry registry = SessionRegistry.instance;
        // With no registry instance the list stays empty, so the visitor is never called.
        if (registry != null) {
            Collection sessions = Collections.unmodifiableCollection(registry.sessions);
            // IdentityHashMap matches by reference, so distinct root views count separately even
            // when equals would match them.
            IdentityHashMap identityHashMap = new IdentityHashMap((sessions.size() * 2) + 3);
            Iterator it = sessions.iterator();
            while (it.hasNext()) {
                View sessionView = (View) ((TrackedSession) it.next()).viewRef.get();
                if (sessionView != null && sessionView.isAttachedToWindow() && sessionView.isShown()) {
                    View ancestor = sessionView;
                    boolean visible = false;
                    // Walks from the view itself up its View parents. Reaching a non-View parent
                    // marks it visible, and any ancestor at alpha 0 rejects it. For example, a
                    // view whose grandparent has alpha 0 is skipped.
                    while (true) {
                        if (ancestor == null) {
                            visible = true;
                            break;
                        }
                        // Only an alpha of exactly zero hides the view. A value like 0.01 still
                        // passes.
                        if (ancestor.getAlpha() == 0.0d) {
                            break;
                        }
                        ViewParent parent = ancestor.getParent();
                        ancestor = parent instanceof View ? (View) parent : null;
                    }
                    if (visible) {
                        View rootView = sessionView.getRootView();
                        if (rootView != null && !identityHashMap.containsKey(rootView)) {
                            identityHashMap.put(rootView, rootView);
                            float rootZ = rootView.getZ();
                            // Keep the list ordered by ascending Z, after views with the same Z
                            int i = rootViews.size();
                            // For Z values [0, 2, 2], a new root at Z 2 stays at index 3 and goes
                            // last, while a root at Z 1 moves back to index 1.
                            while (i > 0 && ((View) rootViews.get(i - 1)).getZ() > rootZ) {
                                i--;
                            }
                            rootViews.add(i, rootView);
                        }
                    }
                }
            }
        }
        int size = rootViews.size();
        // Roots are visited in list order, so lower Z values are visited first.
        for (int index = 0; index < size; index++) {
            View root = (View) rootViews.get(index);
            ((ViewTreeWalker) visitor).visit(root, (ViewProcessor) this.target, jSONObject, z2);
        }
    }

    /**
     * t must be a ResultSink, and target must be a ResultPayload, which means the Object
     * constructor was used.
     */
    @Override
    public final void onSuccess(Object t) {
        ((ResultSink) t).accept(Results.wrap((ResultPayload) this.target));
    }
}
