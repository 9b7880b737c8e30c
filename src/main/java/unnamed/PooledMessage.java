package unnamed;

import android.os.Message;

import java.util.ArrayList;

public final class PooledMessage {
    public Message message;

    // Sends the wrapped message and returns this wrapper to the shared pool.
    public final void recycle() {
        message.getClass();
        message.sendToTarget();
        message = null;

        ArrayList arrayList = MessagePool.pool;
        synchronized (arrayList) {
            if (arrayList.size() < 50) {
                arrayList.add(this);
            }
        }
    }

    public PooledMessage() {}

    public PooledMessage(int i) {}
}
