/*
 * Adapts BaseListener lifecycle calls to a Presenter.Listener. Start, pause and stop are
 * forwarded; resume and visibility changes are dropped.
 */
package unnamed;

public final class ForwardingListener extends BaseListener {
    public final Presenter.Listener listener;

    public ForwardingListener(Presenter.Listener listener) { this.listener = listener; }
    @Override public final void onStart() { listener.start(); }
    @Override public final void onResume() {}
    @Override public final void onPause() { listener.pause(); }
    @Override public final void onStop() { listener.stop(); }
    @Override public final void onVisibilityChanged(boolean visible) {}
}
