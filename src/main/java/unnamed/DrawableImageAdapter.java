/*
 * Wraps a RemoteImage as a NativeAdModel.Image. The constructor queries the drawable, scale, URI,
 * width and height in turn. Each query has its own try block, so a RemoteException in one is
 * logged and the remaining queries still run.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

public final class DrawableImageAdapter extends NativeAdModel.Image {
    public final RemoteImage delegate;

    public DrawableImageAdapter(RemoteImage delegate) {
        this.delegate = delegate;
        try {
            ObjectWrapperApi iObjectWrapper = delegate.getDrawableWrapper();
            // A null wrapper gives a null drawable instead of being unwrapped.
            Drawable drawable = iObjectWrapper != null ? (Drawable) ObjectUnwrapper.unwrap(iObjectWrapper) : null;
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
        try {
            delegate.getScale();
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
        try {
            delegate.getUri();
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
        try {
            delegate.getWidth();
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
        try {
            delegate.getHeight();
        } catch (RemoteException e) {
            ClientLog.error("", e);
        }
    }
}
