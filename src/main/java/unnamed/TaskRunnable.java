/*
 * Runs one of two deferred jobs, chosen by the type code. With type 0 it encodes a Bitmap as PNG
 * and, under the task's lock, appends it as a new Image to the task's message builder. With any
 * other type it reaches the request's client transport, creates a message and dispatches it with a
 * ResultCallback that carries the message and the Response.
 */
package unnamed;

import android.graphics.Bitmap;

public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object value;

    public TaskRunnable(Object target, int type, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    public void run() {
        switch (this.type) {
            case 0:
                ImageTask imageTask = (ImageTask) this.target;
                Bitmap bitmap = (Bitmap) this.value;
                ByteStringLiteral empty = ByteString.empty;
                ByteStringOutput out = new ByteStringOutput();
                // PNG is lossless, so Bitmap.compress ignores the quality argument 0 here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                // Compression runs before the lock is taken, so the lock is held only while the
                // shared task builder is changed.
                synchronized (imageTask.lock) {
                    MessageBuilder taskBuilder = imageTask.task;
                    MessageBuilder imageBuilder = Image.newBuilder();
                    ByteString content = out.toByteString();
                    // ensureMutable is called before each write to the builder's instance,
                    // including the one on the task builder below.
                    imageBuilder.ensureMutable();
                    Image.setContent((Image) imageBuilder.instance, content);
                    imageBuilder.ensureMutable();
                    Image.setCompressed((Image) imageBuilder.instance);
                    imageBuilder.ensureMutable();
                    Image.setFormatted((Image) imageBuilder.instance);
                    Image newImage = (Image) imageBuilder.build();
                    taskBuilder.ensureMutable();
                    ImageContainer.addImage((ImageContainer) taskBuilder.instance, newImage);
                }
                return;

            default:
                Request request = (Request) this.target;
                Response value1 = (Response) this.value;
                Base base = request.base;
                int messageType = Platform.level;
                // The cast requires the request's base to be a Client; any other Base throws
                // ClassCastException.
                Client client = (Client) base;
                int coreLevel = ClientCore.level;

                Transport transport = client.core.transport;

                Message message = transport.createMessage();
                transport.dispatch(message, 1007, new ResultCallback(message, value1));
        }
    }
}
