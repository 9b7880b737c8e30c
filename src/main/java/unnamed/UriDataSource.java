/*
 * Readable source opened from a request that exposes its URI and request headers and accepts
 * transfer listeners.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public interface UriDataSource extends ReadableSource {


    Map getRequestHeaders();

    Uri getUri();

    long open(DataRequest request) throws IOException;

    void addTransferListener(TransferObserver listener);


    void close() throws IOException;
}
