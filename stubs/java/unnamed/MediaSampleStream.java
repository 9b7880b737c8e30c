// Stand-in for an ExoPlayer type (not on the class path); declares only the members the bundled pieces call.
package unnamed;

public interface MediaSampleStream {
    boolean isReady();

    void maybeThrowError() throws java.io.IOException;

    int skipData(long positionUs);

    int readData(SampleFormatHolder formatHolder, SampleBuffer buffer, int flags);
}
