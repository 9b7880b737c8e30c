/*
 * Runs a success callback with the payload only when both the callback and the payload are
 * non-null. onResult forwards the result's value to onFailure whenever a callback exists.
 */
package unnamed;

public final class ResultCallbackTask extends ResultCallbackBase {
    public final ResultListener callback;
    public final Object payload;

    public ResultCallbackTask(ResultListener callback, Object payload) {
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (callback != null && payload != null)
            callback.onSuccess(payload);
    }

    @Override
    public void onResult(ValueParcel result) {
        if (callback != null) {
            callback.onFailure(result.getValue());
        }
    }
}
