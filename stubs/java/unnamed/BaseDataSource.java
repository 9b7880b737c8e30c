// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public abstract class BaseDataSource {
    public BaseDataSource(boolean isNetwork) {}

    public void transferInitializing(DataSpec dataSpec) {}

    public void transferStarted(DataSpec dataSpec) {}

    public void bytesTransferred(int bytesTransferred) {}

    public void transferEnded() {}

    public abstract long open(DataSpec dataSpec) throws java.io.IOException;

    public abstract int read(byte[] buffer, int offset, int length) throws java.io.IOException;

    public abstract android.net.Uri getUri();

    public abstract void close() throws java.io.IOException;
}
